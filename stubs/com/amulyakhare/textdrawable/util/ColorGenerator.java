/*
 * Stand-in for the TextDrawable library's colour picker, which no package registry serves: picks
 * one colour at random from a small fixed palette.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb,
            0xff64b5f6, 0xff4db6ac, 0xff81c784, 0xffff8a65, 0xffa1887f));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
