// Stand-in for the billing service's QueryPurchasesParams: the product type to list.
package q;

public class j_2 {
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        public Builder b(String productType) {
            // The type is ignored here, while the billing library lists only purchases of that
            // type.
            return this;
        }

        public j_2 a() {
            return new j_2();
        }
    }
}
