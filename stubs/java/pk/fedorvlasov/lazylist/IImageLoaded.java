// Stand-in for the LazyList image loader's "loaded" callback (the modified copy is not served).
package pk.fedorvlasov.lazylist;

public interface IImageLoaded {
	void imageLoadedCallback();
}
