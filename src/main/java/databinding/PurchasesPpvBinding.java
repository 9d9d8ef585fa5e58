/*
 * Binds the purchases_ppv layout: inflate creates it and passes it to bind, which finds the
 * documents list and the loading_layout view and wraps the latter with LoadingViewBinding.bind.
 * The wrapped binding is kept as loadingView, so callers reach the loading block through its own
 * binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;
import sh.LoadingViewBinding;

/** Typed references to the views of R.layout.purchases_ppv: the documents list and its loading block. */
public final class PurchasesPpvBinding {
  private final View rootView;

  public final RecyclerView rvDocuments;

  public final LoadingViewBinding loadingView;

  private PurchasesPpvBinding(View rootView, RecyclerView rvDocuments, LoadingViewBinding loadingView) {
    this.rootView = rootView;
    this.rvDocuments = rvDocuments;
    this.loadingView = loadingView;
  }

  public View getRoot() {
    return rootView;
  }

  public static PurchasesPpvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchases_ppv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PurchasesPpvBinding bind(View rootView) {
    RecyclerView rvDocuments = rootView.findViewById(R.id.rv_documents);
    View loading = rootView.findViewById(R.id.loading_layout);
    // Both views are checked before LoadingViewBinding.bind runs, so it is never given a null
    // view. The message does not say which one was absent.
    if (rvDocuments == null || loading == null) {
      throw new NullPointerException("Missing required view in purchases_ppv");
    }
    return new PurchasesPpvBinding(rootView, rvDocuments, LoadingViewBinding.bind(loading));
  }
}
