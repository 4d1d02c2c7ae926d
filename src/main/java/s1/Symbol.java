/*
 * Prints its name in angle brackets, so Symbol("EMPTY") shows as <EMPTY>.
 */
package s1;

/**
 * A named marker, compared by identity.
 */
public final class Symbol {
   private final String name;

   public Symbol(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return "<" + name + ">";
   }
}
