/*
 * Holds one rotation recommendation row and the schema of the table it is stored in. COLS lists 13
 * column names in the order used both by SQL_CREATE_TABLE and by RotationRecommendationDao, which
 * pairs each COLS index with one getter or setter. Reordering COLS therefore changes the schema
 * and the mapping together. Column names and field names are spelled differently in places, and
 * that pairing is by index, not by name.
 */
package co.allalio.mventasg.data;

public class RotationRecommendation {
    /**
     * Index 2 is the customer filter and index 0 the grouping key in RotationRecommendationDao.
     * Index 12 is written by the DAO but never read back by its queries.
     */
    public static String COLS[] = {"recommendation_id", "rocomenation_detail_id", "curtomer_id", "recommendation_date", "type", "rotation_sequence",
             "active_ingredient", "dose", "grade_period","lmr", "moa", "catton", "rotation_order"};
    public static String NAME_TABLE = "recommendantion_Rotation";

    /**
     * The schema declares no primary key or UNIQUE constraint, so the DAO's replace never meets a
     * conflict, and each call adds new rows. A recommendation stored twice appears twice: list
     * collapses these repeats with group by recommendation_id, while listDetail returns them all.
     * Every column is NOT NULL and none has a default, so SQLite rejects a row whose string getter
     * returns null.
     */
    public static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ RotationRecommendation.NAME_TABLE + "("
            + RotationRecommendation.COLS[0] + " " + "INT(11) NOT NULL, "
            + RotationRecommendation.COLS[1] + " " + "INT(11) NOT NULL, "
            + RotationRecommendation.COLS[2] + " " + "INT(20) NOT NULL, "
            + RotationRecommendation.COLS[3] + " " + "DATE NOT NULL,"
            + RotationRecommendation.COLS[4] + " " + "VARCHAR(12) NOT NULL,"
            + RotationRecommendation.COLS[5] + " " + "INT(3) NOT NULL, "
            + RotationRecommendation.COLS[6] + " " + "VARCHAR(150) NOT NULL,"
            + RotationRecommendation.COLS[7] + " " + "VARCHAR(10) NOT NULL,"
            + RotationRecommendation.COLS[8] + " " + "INT(3) NOT NULL,"
            + RotationRecommendation.COLS[9] + " " + "VARCHAR(10) NOT NULL,"
            + RotationRecommendation.COLS[10] + " " + "VARCHAR(10) NOT NULL,"
            + RotationRecommendation.COLS[11] + " " + "VARCHAR(10) NOT NULL,"
            + RotationRecommendation.COLS[12] + " " + "VARCHAR(60) NOT NULL);";

    /**
     * The fields follow COLS order, but recommendation_detail_id and curtomer_id are stored in
     * columns whose names are spelled differently.
     */
    private int recommendation_id;
    private int recommendation_detail_id;
    private int curtomer_id;
    private String recommendation_date;
    private String type;
    private int rotation_sequence;
    private String active_ingredient;
    private String dose;
    /**
     * Kept as an int to match the INT(3) column at COLS[8].
     */
    private int grade_period;
    private String lmr;
    private String moa;
    private String catton;
    private String rotation_order;
    /**
     * numberPlant and totalProduct have no column in COLS. The DAO never writes or reads them, so
     * they exist only in memory.
     */
    private String numberPlant;
    private String totalProduct;

    public String getNumberPlant() {
        return numberPlant;
    }

    public void setNumberPlant(String numberPlant) {
        this.numberPlant = numberPlant;
    }

    public String getTotalProduct() {
        return totalProduct;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public int getRecommendation_id() {
        return recommendation_id;
    }

    public void setRecommendation_id(int recommendation_id) {
        this.recommendation_id = recommendation_id;
    }

    public int getRecommendation_detail_id() {
        return recommendation_detail_id;
    }

    public void setRecommendation_detail_id(int recommendation_detail_id) {
        this.recommendation_detail_id = recommendation_detail_id;
    }

    public int getCurtomer_id() {
        return curtomer_id;
    }

    public void setCurtomer_id(int curtomer_id) {
        this.curtomer_id = curtomer_id;
    }

    public String getRecommendation_date() {
        return recommendation_date;
    }

    public void setRecommendation_date(String recommendation_date) {
        this.recommendation_date = recommendation_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * rotation_order maps to COLS[12]. add_rotationsRecommendation writes it, but neither list nor
     * listDetail sets it, so objects returned by the DAO leave it null.
     */
    public String getRotation_order() {
        return rotation_order;
    }

    public void setRotation_order(String rotation_order) {
        this.rotation_order = rotation_order;
    }

    public int getRotation_sequence() {
        return rotation_sequence;
    }

    public void setRotation_sequence(int rotation_sequence) {
        this.rotation_sequence = rotation_sequence;
    }

    public String getActive_ingredient() {
        return active_ingredient;
    }

    public void setActive_ingredient(String active_ingredient) {
        this.active_ingredient = active_ingredient;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public int getGrade_period() {
        return grade_period;
    }

    public void setGrade_period(int grade_period) {
        this.grade_period = grade_period;
    }

    public String getLmr() {
        return lmr;
    }

    public void setLmr(String lmr) {
        this.lmr = lmr;
    }

    public String getMoa() {
        return moa;
    }

    public void setMoa(String moa) {
        this.moa = moa;
    }

    public String getCatton() {
        return catton;
    }

    public void setCatton(String catton) {
        this.catton = catton;
    }
}
