package midetor.hymn.MapQuery;

/**
 * Called once when a MapQueryClass search has finished; the results are read from
 * MapQueryClass.getMapQueryResult().
 */
public interface IQueryResult {
    public void getQuery();
}
