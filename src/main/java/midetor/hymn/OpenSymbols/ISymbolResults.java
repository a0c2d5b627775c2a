/*
 * Callback that receives all legend symbols gathered for one layer.
 */
package midetor.hymn.OpenSymbols;

public interface ISymbolResults {
    public void getSymbols(OpenSymbolsClass.SymbolInfos symbolInfos);
}
