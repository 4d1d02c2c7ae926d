package s1;

/**
 * A named marker, compared by identity.
 */
public final class e0_2 {
   private final String name;

   public e0_2(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return "<" + name + ">";
   }
}
