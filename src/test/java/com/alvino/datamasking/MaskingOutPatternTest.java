package com.alvino.datamasking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Masking out: which characters of a value are replaced, by the kind of
 * pattern and its number of characters, or by a custom expression.
 */
public class MaskingOutPatternTest {

    @Test
    public void eachKindMasksItsCharacters() {
        assertEquals("***456789", MaskingOutPattern.createMaskingOutPattern(1, 3).maskOut("123456789", "*"));
        assertEquals("12345****", MaskingOutPattern.createMaskingOutPattern(2, 4).maskOut("123456789", "*"));
        assertEquals("12*******", MaskingOutPattern.createMaskingOutPattern(3, 2).maskOut("123456789", "*"));
        assertEquals("*******89", MaskingOutPattern.createMaskingOutPattern(4, 2).maskOut("123456789", "*"));
        assertEquals("*****", MaskingOutPattern.createMaskingOutPattern(5, 1).maskOut("abcde", "*"));
    }

    @Test
    public void aCustomExpressionMasksWhatItMatches() {
        MaskingOutPattern pattern = MaskingOutPattern.createMaskingOutPattern(6, 0);
        pattern.setPattern("[0-9]");
        assertEquals("ab##-##", pattern.maskOut("ab12-34", "#"));
    }
}
