/*
 * Holds a product's numeric and text attributes and fills them from a result set by column
 * position. It renders them as a one-line description and inserts them as a row tied to a
 * caller-given transaction id and sequence. loadFromResultSet and save use separate fixed column
 * orders. Reading starts with quantity in column 1, while the insert binds sequence and
 * transactionId first and then count through url. Query and label text passes through
 * decodeString, either once at class initialisation for the static arrays and the code and title
 * defaults, or on each call that needs it.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A single product record that can be read from a result set, described as
 * text and saved to the database.
 */
public class Product {
    public static final String QUERY_A = "";

    public static final String QUERY_B = "";

    public static final String QUERY_C = "";

    public static final String QUERY_D = "";

    public static final String QUERY_E = "";

    public static final String QUERY_F = "";

    public static final String QUERY_G = "";

    public static final String QUERY_H = "";

    public static final String QUERY_I = "";

    public static final String QUERY_J = "";

    public static final String QUERY_K = "";

    public static final String QUERY_L = "";

    public static final String QUERY_M = "";

    public static final String QUERY_N = "";

    public static final String QUERY_O = "";

    /**
     * Each element is decoded once during class initialisation, before any instance is created.
     */
    public static final String[] selectQueries =
    {decodeString(""), decodeString(""), decodeString(""), decodeString("")};

    public static final String QUERY_Q = "";

    public static final String QUERY_R = "";

    public static final String QUERY_S = "";

    public static final String QUERY_T = "";

    /**
     * Decoded during class initialisation like selectQueries, one element per array slot.
     */
    public static final String[] insertQueries =
    {decodeString(""), decodeString(""), decodeString("")};

    /**
     * rank is never assigned in this class, so getRank returns the default 0.
     */
    int rank;
    int quantity;
    int count;

    /**
     * Stored as double but read with getFloat and written back as float, so values keep only float
     * precision across a load and save.
     */
    double price;
    double weight;

    public int getRank() {
        return rank;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public double getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getYear() {
        return year;
    }

    public int getEdition() {
        return edition;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getFormat() {
        return format;
    }

    public String getBinding() {
        return binding;
    }

    public String getSeries() {
        return series;
    }

    public String getNotes() {
        return notes;
    }

    public String getUrl() {
        return url;
    }

    /** The product code. */
    String code = decodeString("");

    /** The title of the product. */
    String title = decodeString("");

    /** The author of the product. */
    String author;

    /** The publisher of the product. */
    String publisher;

    /**
     * describe treats 0 as unset for year and edition and leaves them out.
     */
    int year;
    int edition;

    String category;

    /** The language of the title. */
    String language;

    String format;

    String binding;
    String series;
    String notes;

    /** The url (if any) of the product. */
    String url;

    public static final String LABEL_N = "";

    /**
     * Gets the product code.
     * @return the product code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Columns are read by fixed position. Columns 1-2 are quantity and count, 3-4 price and
     * weight, 5-8 code to publisher, 9-10 year and edition, and 11-17 category to url. The result
     * set must already be positioned on a row, or the JDBC getters throw.
     */
    public void loadFromResultSet(final ResultSet input) throws SQLException {
        this.quantity = input.getInt(1);
        this.count = input.getInt(2);
        this.price = input.getFloat(3);
        this.weight = input.getFloat(4);
        this.code = JdbcUtil.getTrimmedString(input , 5);
        this.title = JdbcUtil.getTrimmedString(input , 6);
        this.author = JdbcUtil.getTrimmedString(input , 7);
        this.publisher = JdbcUtil.getTrimmedString(input , 8);
        this.year = input.getInt(9);
        this.edition = input.getInt(10);
        this.category = JdbcUtil.getTrimmedString(input , 11);
        this.language = JdbcUtil.getTrimmedString(input , 12);
        this.format = JdbcUtil.getTrimmedString(input , 13);
        this.binding = JdbcUtil.getTrimmedString(input , 14);
        this.series = JdbcUtil.getTrimmedString(input , 15);
        this.notes = JdbcUtil.getTrimmedString(input , 16);
        this.url = JdbcUtil.getTrimmedString(input , 17);
    }

    /**
     * Returns a string describing all the available properties of this product.
     */
    public String describe() {
        // Parts are appended in a fixed order: title, code, url, count, year, binding, author,
        // category, weight, price, publisher, edition. Each part is added only when its field is
        // set. The capacity of 100 is just an initial size that grows as needed.
        StringBuffer result = new StringBuffer(100);
        // equals is called on the title and code themselves, so both must be non-null here. The
        // later fields are null-checked first.
        if (!this.title.equals(decodeString(""))) {
            result.append(this.getTitle());
            result.append(decodeString(""));
        }

        if (!this.getCode().equals(decodeString(""))) {
            result.append(this.getCode() + decodeString(""));
        }

        if (null != this.getUrl() && !"".equals(this.getUrl())) {
            // Adding a char to a String concatenates it, so a url "u" contributes "u;".
            result.append(this.getUrl() + ';');
        }

        // Integer fields count as unset at exactly 0. A count of 0 is omitted, while a count of 3
        // becomes "3" followed by a decoded suffix.
        if (this.getCount() != 0) {
            result.append(this.getCount() + decodeString(""));
        }

        if (this.getYear() != 0) {
            result.append(this.getYear() + decodeString(""));
        }

        if (null != this.getBinding() && !"".equals(this.getBinding())) {
            result.append(decodeString("") + this.getBinding() + decodeString(""));
        }

        if (null != this.getAuthor() && !"".equals(this.getAuthor())) {
            result.append(decodeString("") + this.getAuthor() + decodeString(""));
        }

        if (null != this.getCategory() && !"".equals(this.getCategory())) {
            result.append(decodeString("") + this.getCategory() + decodeString(""));
        }

        // Compared as doubles, so both 0.0 and -0.0 are omitted. A weight of 2.5 is printed in
        // Double's string form as 2.5.
        if (this.getWeight() != 0) {
            result.append(decodeString("") + this.getWeight() + decodeString(""));
        }

        if (this.getPrice() != 0) {
            result.append(decodeString("") + this.getPrice() + decodeString(""));
        }

        if (null != this.getPublisher() && !"".equals(this.getPublisher())) {
            result.append(decodeString("") + this.getPublisher() + decodeString(""));
        }

        if (this.getEdition() != 0) {
            result.append(decodeString("") + this.getEdition() + decodeString(""));
        }

        return result.toString();
    }

    /**
     * Updates the quantity.
     */
    public void setQuantity(int n) {
        this.quantity = n;
    }

    public void setCount(int n) {
        this.count = n;
    }

    /**
     * Updates the price.
     */
    public void setPrice(double p) {
        this.price = p;
    }

    /**
     * Updates the weight of the product.
     */
    public void setWeight(double w) {
        this.weight = w;
    }

    /**
     * Stores the given string as the new product code.
     */
    public void setCode(String c) {
        this.code = c;
    }

    /**
     * Applies the new title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String a) {
        this.author = a;
    }

    public void setPublisher(String pub) {
        this.publisher = pub;
    }

    public void setYear(int y) {
        this.year = y;
    }

    public void setEdition(int e) {
        this.edition = e;
    }

    public void setCategory(String cat) {
        this.category = cat;
    }

    public void setLanguage(String lang) {
        this.language = lang;
    }

    public void setFormat(String frmt) {
        this.format = frmt;
    }

    public void setBinding(String bind) {
        this.binding = bind;
    }

    public void setSeries(String s) {
        this.series = s;
    }

    public void setNotes(String s) {
        this.notes = s;
    }

    public void setUrl(String s) {
        this.url = s;
    }

    public void save(final Connection connection , final int transactionId ,
            final int sequence) throws SQLException {
        // Parameters 1 and 2 are the caller's sequence and transactionId. Parameters 3 to 18
        // follow the getters from count to url, so inserting a column means shifting every later
        // index.
        PreparedStatement ps =
                connection.prepareStatement(decodeString(""));
        JdbcUtil.setIntValue(ps, 1, sequence);
        JdbcUtil.setIntValue(ps, 2, transactionId);
        JdbcUtil.setIntValue(ps, 3, this.getCount());
        // Price and weight are narrowed to float, so a double such as 0.1 is stored as the nearest
        // float value.
        JdbcUtil.setFloatValue(ps, 4, (float) this.getPrice());
        JdbcUtil.setFloatValue(ps, 5, (float) this.getWeight());
        JdbcUtil.setStringOrNull(ps, 6, this
                .getCode());
        JdbcUtil.setStringOrNull(ps, 7, this.getTitle());
        JdbcUtil.setStringOrNull(ps, 8, this.getAuthor());
        JdbcUtil.setStringOrNull(ps, 9, this.getPublisher());
        JdbcUtil.setIntValue(ps, 10, this.getYear());
        JdbcUtil.setIntValue(ps, 11, this.getEdition());
        JdbcUtil.setStringOrNull(ps, 12, this.getCategory());
        JdbcUtil.setStringOrNull(ps, 13, this.getLanguage());
        JdbcUtil.setStringOrNull(ps, 14, this.getFormat());
        JdbcUtil.setStringOrNull(ps, 15,
        this.getBinding());
        JdbcUtil.setStringOrNull(ps, 16, this.getSeries());
        JdbcUtil.setStringOrNull(ps, 17, this.getNotes());
        JdbcUtil.setStringOrNull(ps, 18, this.getUrl());
        ps.execute();
    }

    /**
     * Restores an encoded string by XOR-ing each character with a repeating
     * five-value key.
     */
    private static String decodeString(String t) {
        // Uses the same XOR scheme as Batch but with its own five keys, so text encoded for one
        // class does not decode correctly in the other. Index 9 uses 9 % 5 = 4, which falls to the
        // default branch.
        char[] c = t.toCharArray();
        int i = 0;
        while (i < c.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 121;
                    break;
            }
            c[i] ^= key;
            i++;
        }
        return new String(c);
    }
}
