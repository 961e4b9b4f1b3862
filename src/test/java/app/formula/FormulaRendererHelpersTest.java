/*
 * Tests FormulaRenderer's static helpers in isolation on a plain Robolectric Activity rather than
 * the app's own screen. The helpers covered are color weighing and mixing, theme attribute lookup,
 * motion easing parsing, emoji metadata reading from a font file, color list and drawable loading,
 * a few platform calls, and SortComparator's orderings. The test attributes come from a TestValues
 * style applied to the activity theme before each test. Lookups of an attribute that theme does
 * not set show each helper's fallback.
 */
package app.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Trace;
import android.text.EmojiConsistency;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.v_2;

import app.calc2.FunctionTemplate;
import app.calc2.SortComparator;
import metadata.MetadataTable;
import widget.StyledAttributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormulaRendererHelpersTest {
    /**
     * A bare Activity, so only the TestValues style and the platform theme supply attribute
     * values.
     */
    private Activity activity;

    @Before
    public void theme() {
        activity = Robolectric.setupActivity(Activity.class);
        // force true lets TestValues override any attribute the base theme already sets.
        activity.getTheme().applyStyle(id("TestValues", "style"), true);
    }

    /**
     * Looks up a test resource id by name. getIdentifier returns 0 when the name is not found.
     */
    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @Test
    public void mixesAndWeighsColors() {
        // White counts as light; mid grey 0xff808080 and fully transparent 0 do not.
        assertTrue(FormulaRenderer.isLightColor(Color.WHITE));
        assertFalse(FormulaRenderer.isLightColor(0xff808080));
        assertFalse(FormulaRenderer.isLightColor(0));
        // The weight applies to the second color. White over black at 0.5 gives 255 × 0.5 = 127.5
        // per channel, truncated to 0x7f with full alpha. At weight 1 the result is the second
        // color itself.
        assertEquals(0xff7f7f7f, FormulaRenderer.layerColor(Color.WHITE, Color.BLACK, 0.5f));
        assertEquals(Color.RED, FormulaRenderer.layerColor(Color.BLUE, Color.RED, 1f));
    }

    @Test
    public void resolvesThemeAttributes() {
        assertFalse(FormulaRenderer.isLargeFontScale(activity));
        // A font scale of 1.3 counts as large.
        activity.getResources().getConfiguration().fontScale = 1.3f;
        assertTrue(FormulaRenderer.isLargeFontScale(activity));
        // autofillHints is not set in this theme, so each lookup shows its fallback: null, the
        // given default, or an exception.
        int missing = android.R.attr.autofillHints;
        assertNull(FormulaRenderer.resolveAttribute(activity, missing));
        assertTrue(FormulaRenderer.resolveBooleanAttr(activity, id("testFlag", "attr"), false));
        assertTrue(FormulaRenderer.resolveBooleanAttr(activity, missing, true));
        assertEquals(7, FormulaRenderer.resolveIntAttr(activity, id("testInteger", "attr"), 0));
        // testFlag is not an integer, so the default 3 is returned.
        assertEquals(3, FormulaRenderer.resolveIntAttr(activity, id("testFlag", "attr"), 3));
        assertEquals(0xff00ff00, FormulaRenderer.resolveColor(activity, id("testColor", "attr"), 0));
        // Color references are followed to the final value.
        assertEquals(Color.WHITE, FormulaRenderer.resolveColor(activity, id("testColorReference", "attr"), 0));
        assertEquals(5, FormulaRenderer.resolveColor(activity, missing, 5));
        View view = new View(activity);
        assertEquals(Color.WHITE, FormulaRenderer.resolveViewColor(view, id("testColorReference", "attr")));
        // Without a value, resolveViewColor throws instead of falling back. Its message names the
        // view class and the attribute.
        try {
            FormulaRenderer.resolveViewColor(view, missing);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("android.view.View requires a value for the android:attr/autofillHints attribute"));
        }
        TypedValue value = FormulaRenderer.resolveRequiredAttribute(activity, id("testInteger", "attr"), "Key");
        assertEquals(TypedValue.TYPE_INT_DEC, value.type);
        // Returns the resource id an attribute points to, and -1 for textSize in this theme.
        int animation = FormulaRenderer.resolveResourceId(activity, android.R.attr.activityOpenEnterAnimation);
        assertEquals("android:anim/activity_open_enter", activity.getResources().getResourceName(animation));
        assertEquals(-1, FormulaRenderer.resolveResourceId(activity, android.R.attr.textSize));
    }

    @Test
    public void resolvesMotionEasing() {
        LinearInterpolator fallback = new LinearInterpolator();
        // Without a value, the very same fallback instance is returned.
        assertSame(fallback, FormulaRenderer.resolveMotionEasing(activity, android.R.attr.autofillHints, fallback));
        // A bezier value ends at 1 and has passed 0.7 by half time.
        TimeInterpolator bezier = FormulaRenderer.resolveMotionEasing(activity, id("testEasingBezier", "attr"), fallback);
        assertEquals(1f, bezier.getInterpolation(1f), 0.001f);
        assertTrue(bezier.getInterpolation(0.5f) > 0.7f);
        TimeInterpolator path = FormulaRenderer.resolveMotionEasing(activity, id("testEasingPath", "attr"), fallback);
        assertEquals(0.25f, path.getInterpolation(0.25f), 0.01f);
        // An interpolator resource is loaded as a platform PathInterpolator.
        TimeInterpolator loaded = FormulaRenderer.resolveMotionEasing(activity, id("testEasingInterpolator", "attr"), fallback);
        assertEquals(android.view.animation.PathInterpolator.class, loaded.getClass());
        String[][] errors = {
                {"testEasingThreePoints", "must have 4 control points if using bezier curve format; instead got: 3"},
                {"testEasingTooLarge", "must be between 0 and 1; instead got: 1.5"},
                {"testEasingArc", "Error in parsing M 0,0 A 1,1 0 0 1 1,1"},
                {"testEasingNumber", "Error in parsing M 0,0 L 1..5,1"},
                {"testFlag", "Motion easing theme attribute must be an @interpolator resource"}};
        // Each bad value must throw a RuntimeException whose message contains the expected text.
        // fail(error[0]) names the attribute that did not throw.
        for (String[] error : errors) {
            try {
                FormulaRenderer.resolveMotionEasing(activity, id(error[0], "attr"), fallback);
                fail(error[0]);
            } catch (RuntimeException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(error[1]));
            }
        }
    }

    /**
     * readMetadata takes a MappedByteBuffer, so the bytes go to a temporary file and are mapped
     * read-only over their full 72 bytes. The mapping stays valid after the file is closed.
     */
    private static MappedByteBuffer font(ByteBuffer bytes) throws IOException {
        File file = File.createTempFile("font", ".ttf");
        file.deleteOnExit();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(bytes.array());
            return out.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bytes.capacity());
        }
    }

    @Test
    public void readsTheEmojiMetadataOfAFont() throws IOException {
        ByteBuffer bytes = ByteBuffer.allocate(72);
        // version, one table, then the 'meta' record: offset 28
        bytes.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0);
        bytes.putInt(0x6d657461).putInt(0).putInt(28).putInt(44);
        // meta: header, one data map 'Emji' at 28 from the table's start
        bytes.putInt(1).putInt(0).putInt(0).putInt(1).putInt(0x456d6a69).putInt(28).putInt(16);
        // the FlatBuffer, little-endian: root at 56 + 8, its vtable 4 before it, 6 bytes long
        bytes.order(ByteOrder.LITTLE_ENDIAN).putInt(56, 8).putShort(60, (short) 6).putInt(64, 4);
        // The values below follow from the root and vtable placed in the buffer above.
        MetadataTable table = FormulaRenderer.readMetadata(font(bytes));
        assertEquals(64, table.position);
        assertEquals(60, table.vtableStart);
        assertEquals(6, table.vtableSize);
        // A font claiming 0 or 101 tables is rejected with the same IOException message.
        for (short tables : new short[]{0, 101}) {
            try {
                FormulaRenderer.readMetadata(font(ByteBuffer.allocate(72).putInt(0).putShort(tables)));
                fail();
            } catch (IOException e) {
                assertEquals("Cannot read metadata.", e.getMessage());
            }
        }
    }

    @Test
    public void loadsColorListsAndDrawables() {
        int[] attrs = {id("testColor", "attr"), id("testColorReference", "attr"), id("testDrawable", "attr")};
        // obtainStyledAttributes needs the attribute ids in ascending order. Each index is then
        // found by binary search in the sorted array.
        Arrays.sort(attrs);
        TypedArray array = activity.obtainStyledAttributes(id("TestValues", "style"), attrs);
        int color = Arrays.binarySearch(attrs, id("testColor", "attr"));
        int reference = Arrays.binarySearch(attrs, id("testColorReference", "attr"));
        int drawable = Arrays.binarySearch(attrs, id("testDrawable", "attr"));
        // Both the StyledAttributes wrapper and the raw TypedArray path give a direct color and a
        // followed reference as the same default colors.
        assertEquals(0xff00ff00, FormulaRenderer.getColorStateList(activity, new StyledAttributes(array), color).getDefaultColor());
        assertEquals(Color.WHITE, FormulaRenderer.getColorStateList(activity, new StyledAttributes(array), reference).getDefaultColor());
        assertEquals(Color.WHITE, FormulaRenderer.getColorStateListFromArray(activity, array, reference).getDefaultColor());
        assertEquals(0xff00ff00, FormulaRenderer.getColorStateListFromArray(activity, array, color).getDefaultColor());
        // A color value read as a drawable becomes a ColorDrawable.
        assertTrue(FormulaRenderer.getDrawableFromArray(activity, array, color) instanceof ColorDrawable);
        assertEquals(FormulaRenderer.getDrawable(activity, android.R.drawable.ic_delete).getClass(),
                FormulaRenderer.getDrawableFromArray(activity, array, drawable).getClass());
        // The TypedArray is recycled once all reads are done.
        array.recycle();
    }

    @Test
    public void answersThePlatformQuestions() {
        // No emoji config is created in this environment.
        assertNull(FormulaRenderer.createEmojiConfig(activity));
        assertEquals(EmojiConsistency.getEmojiConsistencySet(), FormulaRenderer.getEmojiConsistencySet());
        View view = new View(activity);
        v_2 owner = new v_2() {
        };
        // The owner is stored as a view tag under a fixed id, and read back the same way.
        FormulaRenderer.setTreeOwner(view, owner);
        assertSame(owner, view.getTag(2131231163));
        char[] name = new char[200];
        Arrays.fill(name, 'n');
        // A 200-character section name is cut to 127 characters before the trace section begins;
        // endSection then closes it.
        FormulaRenderer.beginTrace(new String(name));
        assertEquals(127, ShadowTrace.getCurrentSections().peekLast().length());
        Trace.endSection();
        LinearLayout parent = new LinearLayout(activity);
        EditText text = new EditText(activity);
        parent.addView(text);
        EditorInfo info = new EditorInfo();
        InputConnection connection = text.onCreateInputConnection(info);
        // With no hint set on the EditText, the EditorInfo gets no hint text.
        FormulaRenderer.applyHint(connection, info, text);
        assertNull(info.hintText);
    }

    @Test
    public void sortComparatorOrdersEachKind() {
        // The constructor argument picks what is compared. Kind 0 orders templates by label,
        // putting √ before sinh.
        List templates = new ArrayList(Arrays.asList(new FunctionTemplate("sinh"), new FunctionTemplate("√")));
        templates.sort(new SortComparator(0));
        assertEquals("√", ((FunctionTemplate) templates.get(0)).label);
        List words = new ArrayList(Arrays.asList("ccc", "a", "bb"));
        // Kind 4 orders the strings by length from shortest up. Kind 3, reversed, gives the
        // opposite order.
        words.sort(new SortComparator(4));
        assertEquals(Arrays.asList("a", "bb", "ccc"), words);
        words.sort(new SortComparator(3).reversed());
        assertEquals(Arrays.asList("ccc", "bb", "a"), words);
        View low = new View(activity);
        View high = new View(activity);
        // One view is only placed lower on the screen, the other only raised in z. Kinds 7 and 8
        // both put the raised view first.
        low.layout(0, 50, 10, 60);
        high.setZ(3f);
        List views = new ArrayList(Arrays.asList(low, high));
        views.sort(new SortComparator(7));
        assertEquals(Arrays.asList(high, low), views);
        views.sort(new SortComparator(8));
        assertEquals(Arrays.asList(high, low), views);
        Y.o_2 plain = new Y.o_2();
        Y.o_2 flagged = new Y.o_2();
        flagged.a = true;
        Y.o_2 larger = new Y.o_2();
        larger.b = 5;
        Y.o_2 done = new Y.o_2();
        done.d = "done";
        List tasks = new ArrayList(Arrays.asList(plain, larger, flagged, done));
        // Kind 2 puts the object with d set first, then the one with a true, then the one with b
        // set to 5, then the unchanged one.
        tasks.sort(new SortComparator(2));
        assertEquals(Arrays.asList(done, flagged, larger, plain), tasks);
        r.i_2 first = new r.i_2();
        r.i_2 second = new r.i_2();
        second.b = -1;
        List items = new ArrayList(Arrays.asList(first, second));
        // Kind 6 puts the item with b = -1 before the default one.
        items.sort(new SortComparator(6));
        assertEquals(Arrays.asList(second, first), items);
    }
}
