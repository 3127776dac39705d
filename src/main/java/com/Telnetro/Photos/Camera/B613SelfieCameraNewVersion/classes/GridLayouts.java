/*
 * Turns each nested-split layout string in SPECS into a list of cell rectangles in unit
 * coordinates (0..1 on both axes), ready to be scaled to any frame size. cells starts a recursive
 * descent parse over the whole square, and parse reads the string through a shared cursor. Each H
 * or V group divides its area among its children by weight, then recurses into each child's slice.
 * Each "." appends the area it receives, so cells come out depth-first, from left to right and
 * from top to bottom.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The 63 basic grids. Each is written as nested splits: "." is a cell, H(..) puts its parts side by
 * side, V(..) stacks them, and an optional [a,b,..] gives their weights (equal without one).
 * The thumbnails assets/images/grid_buttons/btnFrameN.jpeg show these same grids.
 */
final class GridLayouts {
    static final String[] SPECS = {
            "H(.,.)", "V(.,.)", ".", "H(.,.,.)", "V(.,.,.)",
            "H(.,V(.,.))", "H(V(.,.),.)", "V(.,H(.,.))", "V(H(.,.),.)", "H(V(.,.),V(.,.))",
            "H(.,.,.,.)", "V(.,.,.,.)", "H[2,1](.,V(.,.))", "H[1,2](V(.,.),.)", "V[2,1](.,H(.,.))",
            "V[1,2](H(.,.),.)", "H(.,V(.,.,.))", "H(V(.,.,.),.)", "V(.,H(.,.,.))", "V(H(.,.,.),.)",
            "H[2,1](.,V(.,.,.))", "V[2,1](.,H(.,.,.))", "H(V(.,.),V(.,.,.))", "V(H(.,.),H(.,.,.))", "H(V(.,.,.),V(.,.))",
            "V(H(.,.,.),H(.,.))", "V(.,H(.,.),.)", "H(.,V(.,.),.)", "H[1,2,1](.,.,.)", "V[1,2,1](.,.,.)",
            "H[2,1](.,.)", "V[2,1](.,.)", "H[1,2](.,.)", "V[1,2](.,.)", "H(V(.,.),.,V(.,.))",
            "V(H(.,.),.,H(.,.))", "H(V(.,.,.),V(.,.,.))", "V(H(.,.,.),H(.,.,.))", "H(V(.,.),V(.,.),V(.,.))", "V(H(.,.),H(.,.),H(.,.))",
            "H(V(.,.,.),V(.,.,.),V(.,.,.))", "V[2,1](H(.,.),H(.,.,.))", "H[2,1](V(.,.),V(.,.,.))", "V(.,H(.,.,.,.))", "H(.,V(.,.,.,.))",
            "V(H(.,.,.,.),.)", "H(V(.,.,.,.),.)", "V[1,2](.,H(.,.))", "H[1,2](.,V(.,.))", "V(H[2,1](.,.),H[1,2](.,.))",
            "H(V[2,1](.,.),V[1,2](.,.))", "V(H[1,2](.,.),H[2,1](.,.))", "H(V[1,2](.,.),V[2,1](.,.))", "V(H(.,.),H(.,.),H(.,.),H(.,.))", "H(V(.,.,.,.),V(.,.,.,.))",
            "V(.,.,.,.,.)", "H(.,.,.,.,.)", "V(H(.,.),.,.)", "H(V(.,.),.,.)", "V(.,.,H(.,.))",
            "H(.,.,V(.,.))", "V[1,2,1](H(.,.),.,H(.,.))", "H[1,2,1](V(.,.),.,V(.,.))"};

    private GridLayouts() {
    }

    /**
     * The number indexes SPECS directly, so a value outside the array throws. The int[] cursor
     * starts at 0 and is shared by every recursive call.
     */
    static List<RectF> cells(int number) {
        List<RectF> out = new ArrayList<>();
        parse(SPECS[number], new int[]{0}, new RectF(0, 0, 1, 1), out);
        return out;
    }

    private static void parse(String s, int[] pos, RectF area, List<RectF> out) {
        // The character read here is the cell or group kind. The cursor has already moved past it,
        // so a group's next character is either '[' or '('.
        char c = s.charAt(pos[0]++);
        if (c == '.') {
            out.add(area);
            return;
        }
        List<Float> weights = new ArrayList<>();
        // Weights such as [2,1] are parsed as floats, and the cursor moves just past the ']'.
        if (s.charAt(pos[0]) == '[') {
            int end = s.indexOf(']', pos[0]);
            for (String w : s.substring(pos[0] + 1, end).split(",")) weights.add(Float.parseFloat(w));
            pos[0] = end + 1;
        }
        // count the parts at this level
        int depth = 0, parts = 1;
        // The scan starts one past the '(' and ends when depth drops below zero at this group's
        // own ')'. Brackets of nested groups raise the depth too, so commas inside them are not
        // counted. For "H(.,V(.,.))" this gives 2 parts.
        for (int i = pos[0] + 1; depth >= 0; i++) {
            char ch = s.charAt(i);
            if (ch == '(' || ch == '[') depth++;
            else if (ch == ')' || ch == ']') depth--;
            else if (ch == ',' && depth == 0) parts++;
        }
        while (weights.size() < parts) weights.add(1f);
        float total = 0;
        for (float w : weights) total += w;
        pos[0]++; // '('
        float start = 0;
        for (int k = 0; k < parts; k++) {
            // Each child gets the slice [a,b) of the cumulative weights. For H[2,1] on the unit
            // square, the total is 3: the first child spans x 0 to 0.667, and the second spans
            // 0.667 to 1.
            float a = start / total, b = (start + weights.get(k)) / total;
            start += weights.get(k);
            RectF part = c == 'H'
                    ? new RectF(area.left + a * area.width(), area.top, area.left + b * area.width(), area.bottom)
                    : new RectF(area.left, area.top + a * area.height(), area.right, area.top + b * area.height());
            parse(s, pos, part, out);
            // This skips the separator after each child. After the last child it skips this
            // group's ')', which leaves the cursor right after the group for the caller.
            pos[0]++; // ',' or ')'
        }
    }
}
