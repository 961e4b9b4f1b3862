package metadata;

import java.nio.ByteBuffer;

/**
 * The root table of the emoji metadata that is embedded in a font, in FlatBuffers form: the
 * buffer, the table's position, and where its vtable starts and how long it is.
 */
public final class MetadataTable {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
