// Stand-in for the game's AbstractBlock and its nested AbstractBlockState.
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        /** getBlock */
        public class_2248 method_26204() { return block; }

        /** isToolRequired: vanilla, true for blocks such as stone that drop nothing to an empty hand. */
        public boolean method_29291() { return block.toolRequired; }
    }
}
