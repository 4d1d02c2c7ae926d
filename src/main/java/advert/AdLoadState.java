/*
 * Marks how far an ad has got, from not yet requested through loading and loaded to being played.
 */
package advert;

public enum AdLoadState {
    init,
    loading,
    loaded,
    playing
}
