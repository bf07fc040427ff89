package com.alvino.testdatagen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Random strings of the test data generator: each part of a pattern gives one
 * character, a bracketed set or range gives one of its characters.
 */
public class RandomPatternTest {

    @Test
    public void eachPartOfThePatternGivesOneCharacter() throws Exception {
        RandomPattern pattern = new RandomPattern("code", "[A-C][0-9x]-z");
        for (int i = 0; i < 50; i++) {
            String value = pattern.generate(false);
            assertTrue(value, value.matches("[A-C][0-9x]-z"));
        }
    }
}
