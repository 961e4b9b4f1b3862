/*
 * Draws SVG path data onto an android.graphics.Path. toPath walks the nodes in order, and each
 * node turns its numbers into Path calls. All nodes share one six-float pen holding the current
 * point, the last control point and the subpath start. The previous node's command letter is
 * passed along so that S and T can tell whether to mirror the last control point. Lowercase,
 * relative commands add the current point to their numbers.
 */
package graphics;

import android.graphics.Path;

/**
 * One command of SVG path data with its numbers; arcs are not supported.
 */
public final class PathNode {
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Adds the nodes to path. The pen holds the current point, the last control point and the
     * start of the subpath.
     */
    public static void toPath(PathNode[] nodes, Path path) {
        float[] pen = new float[6];
        char previous = 'M';
        for (PathNode node : nodes) {
            previous = node.addTo(path, pen, previous);
        }
    }

    private char addTo(Path path, float[] pen, char previous) {
        char command = Character.toUpperCase(type);
        boolean relative = type != command;
        // The count of numbers one segment uses; an unknown letter, A included, gives -1 and
        // throws.
        int size = "Z".indexOf(command) >= 0 ? 0 : "HV".indexOf(command) >= 0 ? 1 : "MLT".indexOf(command) >= 0 ? 2
                : "SQ".indexOf(command) >= 0 ? 4 : command == 'C' ? 6 : -1;
        if (size < 0) {
            throw new IllegalArgumentException("Unsupported path command: " + type);
        }
        if (size == 0) {
            path.close();
            // After Z, the current point and the control point go back to the subpath start that M
            // saved.
            pen[0] = pen[2] = pen[4];
            pen[1] = pen[3] = pen[5];
            return command;
        }
        // The command repeats for each full group of numbers; extra numbers that fill no whole
        // group are ignored.
        for (int k = 0; k + size <= params.length; k += size) {
            // The offsets are read again for each group, so in a relative command each group
            // starts where the one before ended.
            float dx = relative ? pen[0] : 0;
            float dy = relative ? pen[1] : 0;
            // The first control point of S and T mirrors the last one of a curve of the same kind.
            boolean smooth = command == 'S' && (previous == 'C' || previous == 'S')
                    || command == 'T' && (previous == 'Q' || previous == 'T');
            float mirroredX = smooth ? 2 * pen[0] - pen[2] : pen[0];
            float mirroredY = smooth ? 2 * pen[1] - pen[3] : pen[1];
            // The end point is the group's last pair, or its one number for H and V; for h 5 at
            // pen (2, 3), x = 5 + 2 = 7 and y stays 3.
            float x = command == 'V' ? pen[0] : params[k + size - (command == 'H' ? 1 : 2)] + dx;
            float y = command == 'H' ? pen[1] : params[k + size - 1] + dy;
            switch (command) {
                case 'M':
                    // Only the first pair moves the pen and records the subpath start; later pairs
                    // draw lines.
                    if (k == 0) {
                        path.moveTo(x, y);
                        pen[4] = x;
                        pen[5] = y;
                    } else {
                        path.lineTo(x, y);
                    }
                    pen[2] = x;
                    pen[3] = y;
                    break;
                case 'C':
                    path.cubicTo(params[k] + dx, params[k + 1] + dy, params[k + 2] + dx, params[k + 3] + dy, x, y);
                    pen[2] = params[k + 2] + dx;
                    pen[3] = params[k + 3] + dy;
                    break;
                case 'S':
                    path.cubicTo(mirroredX, mirroredY, params[k] + dx, params[k + 1] + dy, x, y);
                    pen[2] = params[k] + dx;
                    pen[3] = params[k + 1] + dy;
                    break;
                case 'Q':
                    path.quadTo(params[k] + dx, params[k + 1] + dy, x, y);
                    pen[2] = params[k] + dx;
                    pen[3] = params[k + 1] + dy;
                    break;
                case 'T':
                    path.quadTo(mirroredX, mirroredY, x, y);
                    // The mirrored point is stored so that a following T mirrors it again.
                    pen[2] = mirroredX;
                    pen[3] = mirroredY;
                    break;
                default:
                    path.lineTo(x, y);
                    pen[2] = x;
                    pen[3] = y;
                    break;
            }
            pen[0] = x;
            pen[1] = y;
            previous = command;
        }
        return command;
    }
}
