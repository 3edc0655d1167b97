/*
 * Holds one report row keyed by spec fields and converts the textual amounts it receives into
 * whole BigInteger values.
 */
package com.torvarex.material.product.dto;

import java.math.BigDecimal;
import java.math.BigInteger;

public class CmcReportDataDto {
    private String spec_key;
    private String spec_sku;
    private String spec_title;
    private BigInteger value;
    private BigInteger deduct;
    private BigInteger surplus;
    private String enough;
    private String unit;

    /**
     * Parses through BigDecimal and then toBigInteger, which drops any fraction toward zero:
     * "12.9" gives 12, "-3.7" gives -3 and "1E3" gives 1000. A null argument throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    public void setValue(String value) {
        this.value = new BigDecimal(value).toBigInteger();
    }

    public void setDeduct(String deduct) {
        this.deduct = new BigDecimal(deduct).toBigInteger();
    }

    /**
     * The setter takes a String while getSurplus returns a BigInteger, so the amount goes in as
     * text and comes out as an integer. The same holds for value and deduct.
     */
    public void setSurplus(String surplus) {
        this.surplus = new BigDecimal(surplus).toBigInteger();
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public void setSpec_sku(String spec_sku) {
        this.spec_sku = spec_sku;
    }

    public void setSpec_title(String spec_title) {
        this.spec_title = spec_title;
    }

    public void setEnough(String enough) {
        this.enough = enough;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpec_key() {
        return this.spec_key;
    }

    public String getSpec_sku() {
        return this.spec_sku;
    }

    public String getSpec_title() {
        return this.spec_title;
    }

    public BigInteger getValue() {
        return this.value;
    }

    public BigInteger getDeduct() {
        return this.deduct;
    }

    public BigInteger getSurplus() {
        return this.surplus;
    }

    public String getEnough() {
        return this.enough;
    }

    public String getUnit() {
        return this.unit;
    }
}
