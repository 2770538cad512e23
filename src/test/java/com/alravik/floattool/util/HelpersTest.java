/*
 * Tests three helpers. SystemPropertyReader returns a property or the given default. Reflector
 * finds a method by name and runtime arguments, including boxed, null, private inherited and void
 * cases. CommonUtil.buildHeadlineSpan styles only the text before the first newline.
 */
package com.alravik.floattool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * A private method on a superclass, so the test proves that lookup climbs the class chain and
     * can call non-public methods.
     */
    static class Base {
        private String secret(Integer n) {
            return "secret " + n;
        }
    }

    static class Child extends Base {
        public int twice(int n) {
            return 2 * n;
        }

        public String describe(CharSequence text) {
            return "text " + text;
        }

        public void touch() {
        }
    }

    @Test
    public void systemPropertyReaderGivesTheValueOrTheDefault() {
        // The expected value follows the API level Robolectric runs the test under, and an unknown
        // key falls back to the default.
        assertEquals("35", SystemPropertyReader.getSystemProperty("ro.build.version.sdk", "none"));
        assertEquals("none", SystemPropertyReader.getSystemProperty("no.such.property", "none"));
    }

    @Test
    public void reflectorFindsMethodsByExactBoxedNullAndInheritedArguments() {
        Child child = new Child();
        assertEquals("text abc", Reflector.of(child).invoke("describe", "abc").get());
        // The boxed Integer 4 still matches the int parameter, and the result comes back boxed as
        // 8.
        assertEquals(Integer.valueOf(8), Reflector.of(child).invoke("twice", 4).get());
        // A null argument matches the CharSequence parameter, so string concatenation yields "text
        // null".
        assertEquals("text null", Reflector.of(child).invoke("describe", (Object) null).get());
        assertEquals("secret 3", Reflector.of(child).invoke("secret", 3).get());
        // A void method yields the object the Reflector wraps, which lets calls chain.
        assertSame(child, Reflector.of(child).invoke("touch").get());
        try {
            // A String cannot match an int parameter, so no method is found; the
            // NoSuchMethodException arrives as the cause of a RuntimeException.
            Reflector.of(child).invoke("twice", "four");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
    }

    @Test
    public void reflectorChainsAStaticCallAfterAVoidOneOnTheSameClass() {
        // After the void static yield, the chain still targets the Thread class, so currentThread
        // is called statically.
        assertSame(Thread.currentThread(), Reflector.of(Thread.class).invoke("yield").invoke("currentThread").get());
    }

    @Test
    public void headlineSpanStylesTheFirstLineOnly() {
        // For "Title\nBody" both spans run from 0 to 5, the five characters of "Title", with size
        // 1.2 and the expected color; the newline and body stay plain.
        SpannableStringBuilder span = CommonUtil.buildHeadlineSpan("Title\nBody");
        RelativeSizeSpan[] sizes = span.getSpans(0, span.length(), RelativeSizeSpan.class);
        ForegroundColorSpan[] colors = span.getSpans(0, span.length(), ForegroundColorSpan.class);
        assertEquals(1.2f, sizes[0].getSizeChange(), 0f);
        assertEquals(5, span.getSpanEnd(sizes[0]));
        assertEquals(Color.parseColor("#535353"), colors[0].getForegroundColor());
        assertEquals(0, span.getSpanStart(colors[0]));
        assertEquals(5, span.getSpanEnd(colors[0]));
    }
}
