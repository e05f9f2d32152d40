package dz.app.quote.bean;

/* 窝轮牛熊快照 */
public class DZWarrantCBBC extends DZQuoteSnapshots {
}
