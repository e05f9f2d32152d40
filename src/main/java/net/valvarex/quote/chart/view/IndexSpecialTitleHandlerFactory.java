package net.valvarex.quote.chart.view;

/**
 * Gives the title handler of indexes whose titles differ from "name line1:value ...";
 * returns null for the default title.
 */
public interface IndexSpecialTitleHandlerFactory {
    IndexTitleHandler create(String indexName);
}
