/*
 * Binds the views of the signup screen layout to typed, non-null fields so callers can reach them
 * without their own lookups. The static inflate methods build the view tree from
 * R.layout.fragment_signup and hand its root to bind. bind resolves every required id below that
 * root in a fixed order, and the private constructor then stores the results. If any id cannot be
 * found, bind stops at the first one and throws a NullPointerException that names its resource, so
 * no instance ever exists with a missing view. getRoot returns the root ConstraintLayout to
 * whatever hosts the screen.
 */
package com.talrebex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talrebex.R;
import com.talrebex.views.customviews.appleButton.view.SignInWithAppleButton;

/**
 * Instances are built only through bind, directly or via inflate, and each field is final and set
 * once in the constructor, so the object never changes after creation.
 */
public final class FragmentSignupBinding implements ViewBinding {
  /**
   * Holds the same ConstraintLayout that bind received, and getRoot exposes it; it is private
   * because callers reach it only through the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that positions other views and draws nothing, yet bind
   * still demands it, so removing any of the five barrier ids from the layout makes binding throw.
   */
  @NonNull
  public final Barrier barrierAppleButton;

  @NonNull
  public final Barrier barrierFavTeam;

  @NonNull
  public final Barrier barrierMobileButton;

  @NonNull
  public final Barrier barrierTVProvider;

  @NonNull
  public final Barrier barrierWhatsupAppConsent;

  /**
   * The spinner, its arrow image and their container are looked up as three separate ids, so each
   * must stay in the layout even if only one is used in code.
   */
  @NonNull
  public final AppCompatSpinner countryCode;

  @NonNull
  public final AppCompatImageView countryCodeArrow;

  @NonNull
  public final ConstraintLayout countryCodeContainer;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final AppCompatTextView emailButton;

  @NonNull
  public final ConstraintLayout emailButtonContainer;

  @NonNull
  public final AppCompatCheckBox emailConsent;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final ConstraintLayout emailFieldsContainer;

  @NonNull
  public final AppCompatImageView emailImg;

  @NonNull
  public final AppCompatTextView emailTitle;

  @NonNull
  public final ConstraintLayout favTeamContainer;

  @NonNull
  public final ConstraintLayout favTeamFieldsContainer;

  @NonNull
  public final AppCompatSpinner favTeamSpinner;

  @NonNull
  public final AppCompatTextView favTeamTitle;

  @NonNull
  public final AppCompatTextView fbButton;

  @NonNull
  public final ConstraintLayout fbButtonContainer;

  @NonNull
  public final AppCompatImageView fbImg;

  @NonNull
  public final AppCompatTextView googleButton;

  @NonNull
  public final ConstraintLayout googleButtonContainer;

  @NonNull
  public final AppCompatImageView googleImg;

  @NonNull
  public final AppCompatCheckBox legalVerbiage;

  @NonNull
  public final AppCompatEditText mobile;

  @NonNull
  public final AppCompatTextView mobileButton;

  @NonNull
  public final ConstraintLayout mobileButtonContainer;

  @NonNull
  public final ConstraintLayout mobileContainer;

  @NonNull
  public final ConstraintLayout mobileFieldsContainer;

  @NonNull
  public final AppCompatImageView mobileImg;

  @NonNull
  public final AppCompatTextView mobileTitle;

  @NonNull
  public final ConstraintLayout nativeSignupContainer;

  @NonNull
  public final AppCompatTextView orLabel;

  /**
   * This is not found by id: bind takes it by casting the root view itself, so it is always the
   * same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * The password field uses the Material TextInputEditText type while email and mobile use
   * AppCompatEditText; bind casts each lookup to its declared type, so changing a widget type in
   * the layout needs the matching change here.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final ConstraintLayout passwordFieldsContainer;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final AppCompatTextView passwordTitle;

  @NonNull
  public final ConstraintLayout separator;

  /**
   * Typed with the app's own SignInWithAppleButton class, so the view in the layout must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SignInWithAppleButton signInWithAppleButton;

  @NonNull
  public final AppCompatButton signUpButton;

  @NonNull
  public final ConstraintLayout socialSignupContainer;

  @NonNull
  public final AppCompatTextView termsText;

  @NonNull
  public final AppCompatTextView tveButton;

  @NonNull
  public final ConstraintLayout tveButtonContainer;

  @NonNull
  public final AppCompatImageView tveImg;

  @NonNull
  public final AppCompatTextView tveMsg;

  @NonNull
  public final AppCompatCheckBox whatsAppConsent;

  /**
   * Takes one argument per field in a long positional list in which many neighbours share a type,
   * so reordering parameters or arguments still compiles but silently wires views to the wrong
   * fields; keep this list and the call in bind in step.
   */
  private FragmentSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierAppleButton, @NonNull Barrier barrierFavTeam,
      @NonNull Barrier barrierMobileButton, @NonNull Barrier barrierTVProvider,
      @NonNull Barrier barrierWhatsupAppConsent, @NonNull AppCompatSpinner countryCode,
      @NonNull AppCompatImageView countryCodeArrow, @NonNull ConstraintLayout countryCodeContainer,
      @NonNull AppCompatEditText email, @NonNull AppCompatTextView emailButton,
      @NonNull ConstraintLayout emailButtonContainer, @NonNull AppCompatCheckBox emailConsent,
      @NonNull ConstraintLayout emailContainer, @NonNull ConstraintLayout emailFieldsContainer,
      @NonNull AppCompatImageView emailImg, @NonNull AppCompatTextView emailTitle,
      @NonNull ConstraintLayout favTeamContainer, @NonNull ConstraintLayout favTeamFieldsContainer,
      @NonNull AppCompatSpinner favTeamSpinner, @NonNull AppCompatTextView favTeamTitle,
      @NonNull AppCompatTextView fbButton, @NonNull ConstraintLayout fbButtonContainer,
      @NonNull AppCompatImageView fbImg, @NonNull AppCompatTextView googleButton,
      @NonNull ConstraintLayout googleButtonContainer, @NonNull AppCompatImageView googleImg,
      @NonNull AppCompatCheckBox legalVerbiage, @NonNull AppCompatEditText mobile,
      @NonNull AppCompatTextView mobileButton, @NonNull ConstraintLayout mobileButtonContainer,
      @NonNull ConstraintLayout mobileContainer, @NonNull ConstraintLayout mobileFieldsContainer,
      @NonNull AppCompatImageView mobileImg, @NonNull AppCompatTextView mobileTitle,
      @NonNull ConstraintLayout nativeSignupContainer, @NonNull AppCompatTextView orLabel,
      @NonNull ConstraintLayout parentLayout, @NonNull TextInputEditText password,
      @NonNull ConstraintLayout passwordContainer,
      @NonNull ConstraintLayout passwordFieldsContainer,
      @NonNull TextInputLayout passwordInputLayout, @NonNull AppCompatTextView passwordTitle,
      @NonNull ConstraintLayout separator, @NonNull SignInWithAppleButton signInWithAppleButton,
      @NonNull AppCompatButton signUpButton, @NonNull ConstraintLayout socialSignupContainer,
      @NonNull AppCompatTextView termsText, @NonNull AppCompatTextView tveButton,
      @NonNull ConstraintLayout tveButtonContainer, @NonNull AppCompatImageView tveImg,
      @NonNull AppCompatTextView tveMsg, @NonNull AppCompatCheckBox whatsAppConsent) {
    // Stores the root for getRoot; the parentLayout argument below refers to the same object.
    this.rootView = rootView;
    this.barrierAppleButton = barrierAppleButton;
    this.barrierFavTeam = barrierFavTeam;
    this.barrierMobileButton = barrierMobileButton;
    this.barrierTVProvider = barrierTVProvider;
    this.barrierWhatsupAppConsent = barrierWhatsupAppConsent;
    this.countryCode = countryCode;
    this.countryCodeArrow = countryCodeArrow;
    this.countryCodeContainer = countryCodeContainer;
    this.email = email;
    this.emailButton = emailButton;
    this.emailButtonContainer = emailButtonContainer;
    this.emailConsent = emailConsent;
    this.emailContainer = emailContainer;
    this.emailFieldsContainer = emailFieldsContainer;
    this.emailImg = emailImg;
    this.emailTitle = emailTitle;
    this.favTeamContainer = favTeamContainer;
    this.favTeamFieldsContainer = favTeamFieldsContainer;
    this.favTeamSpinner = favTeamSpinner;
    this.favTeamTitle = favTeamTitle;
    this.fbButton = fbButton;
    this.fbButtonContainer = fbButtonContainer;
    this.fbImg = fbImg;
    this.googleButton = googleButton;
    this.googleButtonContainer = googleButtonContainer;
    this.googleImg = googleImg;
    this.legalVerbiage = legalVerbiage;
    this.mobile = mobile;
    this.mobileButton = mobileButton;
    this.mobileButtonContainer = mobileButtonContainer;
    this.mobileContainer = mobileContainer;
    this.mobileFieldsContainer = mobileFieldsContainer;
    this.mobileImg = mobileImg;
    this.mobileTitle = mobileTitle;
    this.nativeSignupContainer = nativeSignupContainer;
    this.orLabel = orLabel;
    this.parentLayout = parentLayout;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.passwordFieldsContainer = passwordFieldsContainer;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordTitle = passwordTitle;
    this.separator = separator;
    this.signInWithAppleButton = signInWithAppleButton;
    this.signUpButton = signUpButton;
    this.socialSignupContainer = socialSignupContainer;
    this.termsText = termsText;
    this.tveButton = tveButton;
    this.tveButtonContainer = tveButtonContainer;
    this.tveImg = tveImg;
    this.tveMsg = tveMsg;
    this.whatsAppConsent = whatsAppConsent;
  }

  /**
   * Returns the root view that the host places on screen; it is the outermost view of the bound
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root gets no layout params from a container; use
   * the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since parent.addView is then called
   * on it; a null parent with true ends in a NullPointerException.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag because LayoutInflater.inflate returns the parent,
    // not the new root, when it attaches itself; passing the parent still lets it supply layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    // Attaching happens only after inflation so that root keeps referring to the inflated layout
    // root, which bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path of inflate goes through bind, so an inflated layout missing a required id throws
    // here before the caller receives anything.
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_signup tree and must be a ConstraintLayout; any other
   * root type fails with a ClassCastException at the cast taken for parentLayout.
   */
  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be named in the error.
    int id;
    // Each step sets id, searches for it and breaks out on null; a successful pass returns from
    // inside the block, so the code after it runs only when some view is missing.
    missingId: {
      // Lookups run in field order and stop at the first null, so when several views are missing
      // only the earliest one in this sequence is reported.
      id = R.id.barrierAppleButton;
      // findChildViewById returns the match cast to the declared type, so a view with the right id
      // but a different class throws ClassCastException on assignment rather than taking the
      // missing-view path.
      Barrier barrierAppleButton = ViewBindings.findChildViewById(rootView, id);
      if (barrierAppleButton == null) {
        break missingId;
      }

      id = R.id.barrierFavTeam;
      Barrier barrierFavTeam = ViewBindings.findChildViewById(rootView, id);
      if (barrierFavTeam == null) {
        break missingId;
      }

      id = R.id.barrierMobileButton;
      Barrier barrierMobileButton = ViewBindings.findChildViewById(rootView, id);
      if (barrierMobileButton == null) {
        break missingId;
      }

      id = R.id.barrierTVProvider;
      Barrier barrierTVProvider = ViewBindings.findChildViewById(rootView, id);
      if (barrierTVProvider == null) {
        break missingId;
      }

      id = R.id.barrierWhatsupAppConsent;
      Barrier barrierWhatsupAppConsent = ViewBindings.findChildViewById(rootView, id);
      if (barrierWhatsupAppConsent == null) {
        break missingId;
      }

      id = R.id.countryCode;
      AppCompatSpinner countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryCodeArrow;
      AppCompatImageView countryCodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeArrow == null) {
        break missingId;
      }

      id = R.id.countryCodeContainer;
      ConstraintLayout countryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeContainer == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailButton;
      AppCompatTextView emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.emailButtonContainer;
      ConstraintLayout emailButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailButtonContainer == null) {
        break missingId;
      }

      id = R.id.emailConsent;
      AppCompatCheckBox emailConsent = ViewBindings.findChildViewById(rootView, id);
      if (emailConsent == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      ConstraintLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailFieldsContainer;
      ConstraintLayout emailFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailFieldsContainer == null) {
        break missingId;
      }

      id = R.id.emailImg;
      AppCompatImageView emailImg = ViewBindings.findChildViewById(rootView, id);
      if (emailImg == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      AppCompatTextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.favTeamContainer;
      ConstraintLayout favTeamContainer = ViewBindings.findChildViewById(rootView, id);
      if (favTeamContainer == null) {
        break missingId;
      }

      id = R.id.favTeamFieldsContainer;
      ConstraintLayout favTeamFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (favTeamFieldsContainer == null) {
        break missingId;
      }

      id = R.id.favTeamSpinner;
      AppCompatSpinner favTeamSpinner = ViewBindings.findChildViewById(rootView, id);
      if (favTeamSpinner == null) {
        break missingId;
      }

      id = R.id.favTeamTitle;
      AppCompatTextView favTeamTitle = ViewBindings.findChildViewById(rootView, id);
      if (favTeamTitle == null) {
        break missingId;
      }

      id = R.id.fbButton;
      AppCompatTextView fbButton = ViewBindings.findChildViewById(rootView, id);
      if (fbButton == null) {
        break missingId;
      }

      id = R.id.fbButtonContainer;
      ConstraintLayout fbButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fbButtonContainer == null) {
        break missingId;
      }

      id = R.id.fbImg;
      AppCompatImageView fbImg = ViewBindings.findChildViewById(rootView, id);
      if (fbImg == null) {
        break missingId;
      }

      id = R.id.googleButton;
      AppCompatTextView googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.googleButtonContainer;
      ConstraintLayout googleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleButtonContainer == null) {
        break missingId;
      }

      id = R.id.googleImg;
      AppCompatImageView googleImg = ViewBindings.findChildViewById(rootView, id);
      if (googleImg == null) {
        break missingId;
      }

      id = R.id.legalVerbiage;
      AppCompatCheckBox legalVerbiage = ViewBindings.findChildViewById(rootView, id);
      if (legalVerbiage == null) {
        break missingId;
      }

      id = R.id.mobile;
      AppCompatEditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.mobileButton;
      AppCompatTextView mobileButton = ViewBindings.findChildViewById(rootView, id);
      if (mobileButton == null) {
        break missingId;
      }

      id = R.id.mobileButtonContainer;
      ConstraintLayout mobileButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileButtonContainer == null) {
        break missingId;
      }

      id = R.id.mobileContainer;
      ConstraintLayout mobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileContainer == null) {
        break missingId;
      }

      id = R.id.mobileFieldsContainer;
      ConstraintLayout mobileFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFieldsContainer == null) {
        break missingId;
      }

      id = R.id.mobileImg;
      AppCompatImageView mobileImg = ViewBindings.findChildViewById(rootView, id);
      if (mobileImg == null) {
        break missingId;
      }

      id = R.id.mobileTitle;
      AppCompatTextView mobileTitle = ViewBindings.findChildViewById(rootView, id);
      if (mobileTitle == null) {
        break missingId;
      }

      id = R.id.nativeSignupContainer;
      ConstraintLayout nativeSignupContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeSignupContainer == null) {
        break missingId;
      }

      id = R.id.orLabel;
      AppCompatTextView orLabel = ViewBindings.findChildViewById(rootView, id);
      if (orLabel == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so this step can never break out of the
      // block, though it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      ConstraintLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordFieldsContainer;
      ConstraintLayout passwordFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordFieldsContainer == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTitle;
      AppCompatTextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.separator;
      ConstraintLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The only lookup whose resource id name differs from its field name; renaming either side
      // must keep this id pointing at the layout's Apple sign-in view.
      id = R.id.sign_in_with_apple_button;
      SignInWithAppleButton signInWithAppleButton = ViewBindings.findChildViewById(rootView, id);
      if (signInWithAppleButton == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      AppCompatButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.socialSignupContainer;
      ConstraintLayout socialSignupContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialSignupContainer == null) {
        break missingId;
      }

      id = R.id.termsText;
      AppCompatTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.tveButton;
      AppCompatTextView tveButton = ViewBindings.findChildViewById(rootView, id);
      if (tveButton == null) {
        break missingId;
      }

      id = R.id.tveButtonContainer;
      ConstraintLayout tveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (tveButtonContainer == null) {
        break missingId;
      }

      id = R.id.tveImg;
      AppCompatImageView tveImg = ViewBindings.findChildViewById(rootView, id);
      if (tveImg == null) {
        break missingId;
      }

      id = R.id.tveMsg;
      AppCompatTextView tveMsg = ViewBindings.findChildViewById(rootView, id);
      if (tveMsg == null) {
        break missingId;
      }

      // Last lookup; once it succeeds all required views are present and the binding can be built.
      id = R.id.whatsAppConsent;
      AppCompatCheckBox whatsAppConsent = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppConsent == null) {
        break missingId;
      }

      // The root is cast again for the constructor's first argument, and arguments follow the
      // constructor's parameter order exactly, with parentLayout in its slot between orLabel and
      // password.
      return new FragmentSignupBinding((ConstraintLayout) rootView, barrierAppleButton,
          barrierFavTeam, barrierMobileButton, barrierTVProvider, barrierWhatsupAppConsent,
          countryCode, countryCodeArrow, countryCodeContainer, email, emailButton,
          emailButtonContainer, emailConsent, emailContainer, emailFieldsContainer, emailImg,
          emailTitle, favTeamContainer, favTeamFieldsContainer, favTeamSpinner, favTeamTitle,
          fbButton, fbButtonContainer, fbImg, googleButton, googleButtonContainer, googleImg,
          legalVerbiage, mobile, mobileButton, mobileButtonContainer, mobileContainer,
          mobileFieldsContainer, mobileImg, mobileTitle, nativeSignupContainer, orLabel,
          parentLayout, password, passwordContainer, passwordFieldsContainer, passwordInputLayout,
          passwordTitle, separator, signInWithAppleButton, signUpButton, socialSignupContainer,
          termsText, tveButton, tveButtonContainer, tveImg, tveMsg, whatsAppConsent);
    }
    // Reached only through a break, so id is the first one not found; getResourceName gives a name
    // of the form package:id/entry, for example ending in id/email when the email field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException carrying that resource name, so the stack
    // trace shows which view the layout lacks rather than failing later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
