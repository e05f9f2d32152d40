// Stand-in for the maker's indicator data-provider library com.fx.provider (no artifact): the
// factory of the texts an index may show. The app hands it to the engine but calls nothing on it,
// and the built-in indexes of the stand-in engine show no generated texts.
package com.fx.provider;

public interface IndexContentGeneratorFactory {
}
