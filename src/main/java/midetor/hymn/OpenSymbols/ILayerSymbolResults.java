/*
 * Callback that receives the symbol groups of all requested layers at once.
 */
package midetor.hymn.OpenSymbols;

import java.util.List;

public interface ILayerSymbolResults {
    public void getSymbols(List<OpenSymbolsClass.SymbolInfos> symbolInfos);
}
