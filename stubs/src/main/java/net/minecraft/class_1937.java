// Stand-in for the game's World: records what is dropped or spawned in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    /** random */
    public final class_5819 field_9229 = new class_5819();
    public final List<String> events = new ArrayList<>();

    /** isClient */
    public boolean method_8608() { return false; }
}
