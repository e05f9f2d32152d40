package com.cyvivio.app.main.info.bean;

import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.google.gson.annotations.SerializedName;

/**
 * One stock pick of the info platform (early picks, trading picks, high-value and dragon-tiger
 * pools). stock is the JSON text of the picked stocks; the view models parse it and keep the first
 * one as {@link #symbol}, which then takes the quote. industry is filled from the industry server.
 * A pick with id 0 is a placeholder row (no licence or nothing loaded yet).
 */
public class SelectionBean {

    @SerializedName("id")
    private int id;

    @SerializedName("stock")
    private String stock;

    /** Day of the pick, yyyy-MM-dd. */
    @SerializedName(value = "selectedDate", alternate = {"selected_date"})
    private String selectedDate;

    /** Price at the pick, as text. */
    @SerializedName("selectedPrice")
    private String selectedPrice;

    @SerializedName("selectedReason")
    private String selectedReason;

    /** Last change of the pick, yyyy-MM-dd HH:mm:ss; the home list shows the newest first. */
    @SerializedName("updatedTime")
    private String updatedTime;

    private transient Symbol symbol;
    private transient String industry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(String selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    public void setSelectedReason(String selectedReason) {
        this.selectedReason = selectedReason;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
}
