/*
 * Callback that receives one legend entry's name, symbol and optional swatch.
 */
package midetor.hymn.OpenSymbols;

public interface ISymbolResult {
    public void getSymbol(OpenSymbolClass.SymbolInfo symbolInfo);
}
