/*
 * Binds the start-or-sign-in screen by looking up its nine views in the constructor and storing
 * them in typed public fields. inflate creates fragment_mb_start_or_sign_in, attaches it only on
 * request and then goes through bind. Each lookup uses find, which throws on the first absent id,
 * so later ids are never searched.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.fragment_mb_start_or_sign_in. */
public final class FragmentMbStartOrSignInBinding {
  private final View rootView;

  public final ImageView ivPlusCompetitions;
  public final ImageView welcomeImage;
  public final Button btnCreateAccount;
  public final Button btnLogIn;
  public final View subscriptions;
  public final View btExploreContent;
  public final View btnSkip;
  public final View layoutLoginText;
  public final View llLoading;

  private FragmentMbStartOrSignInBinding(View rootView) {
    this.rootView = rootView;
    // Lookups run in field order. If btn_log_in is missing, the message names btn_log_in and no id
    // after it is searched.
    this.ivPlusCompetitions = find(rootView, R.id.iv_plus_competitions);
    this.welcomeImage = find(rootView, R.id.welcome_image);
    this.btnCreateAccount = find(rootView, R.id.btn_create_account);
    this.btnLogIn = find(rootView, R.id.btn_log_in);
    this.subscriptions = find(rootView, R.id.subscriptions);
    this.btExploreContent = find(rootView, R.id.bt_explore_content);
    this.btnSkip = find(rootView, R.id.btn_skip);
    this.layoutLoginText = find(rootView, R.id.layout_login_text);
    this.llLoading = find(rootView, R.id.ll_loading);
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentMbStartOrSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_mb_start_or_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMbStartOrSignInBinding bind(View rootView) {
    return new FragmentMbStartOrSignInBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // T comes from the target field, so an ImageView or Button field given a view of another class
    // fails with ClassCastException at the assignment.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
