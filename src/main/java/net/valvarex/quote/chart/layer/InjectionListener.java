package net.valvarex.quote.chart.layer;

/**
 * Something that takes an {@link InjectionObject} and hands it on.
 */
public interface InjectionListener {
    void setInjectionObject(InjectionObject injectionObject);

    InjectionObject getInjectionObject();
}
