/*
 * Bean for one Recommended_product entry (index, customer id, product reference, rank and score),
 * together with the recommended_Product table schema built from COLS by index at class load.
 */
package co.allalio.mventasg.data;

public class Recommended_product {

    private int index;
    private String customerId;
    private String product_reference;
    private int rank;
    private double score;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getProduct_reference() {
        return product_reference;
    }

    public void setProduct_reference(String product_reference) {
        this.product_reference = product_reference;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Column names differ from the Java field names, as with indx and productReference, so queries
     * must use these strings.
     */
    public static String [] COLS = {
            "_id",
            "indx",
            "customer_id",
            "productReference",
            "rank",
            "score"
            };

    public static String TABLE_NAME = "recommended_Product";

    /**
     * The UNIQUE clause covers only _id, which is already unique as the autoincrement primary key.
     * No other column combination is constrained, so the same customer and product reference may
     * be stored more than once.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "+TABLE_NAME+" ("
            +COLS[0]+" integer primary key autoincrement, "
            +COLS[1]+" unsigned integer NOT NULL, "
            +COLS[2]+" unsigned integer NOT NULL, "
            +COLS[3]+" char(40) NOT NULL, "
            +COLS[4]+" unsigned integer NOT NULL, "
            +COLS[5]+" unsigned integer NOT NULL, UNIQUE ("+COLS[0]+")"+
            ");";

}
