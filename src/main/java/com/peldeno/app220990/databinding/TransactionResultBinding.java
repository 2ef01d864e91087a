/*
 * Holds the transaction result layout's action button, status image and three text views. inflate
 * builds the tree and passes its root to bind. bind looks up the five views by id in order and, at
 * the first one missing, calls missing, which throws. A binding therefore exists only with all
 * five views found and a RelativeLayout root.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.peldeno.app220990.R;

/** Binding of fragment_transaction. */
public final class TransactionResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSButtonView btnAction;

  @NonNull
  public final ImageView ivTransactionStatus;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTransactionLabel;

  /**
   * Private, so bind is the only way to build one.
   */
  private TransactionResultBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSButtonView btnAction,
      @NonNull ImageView ivTransactionStatus,
      @NonNull TextView tvHome,
      @NonNull TextView tvMessage,
      @NonNull TextView tvTransactionLabel) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivTransactionStatus = ivTransactionStatus;
    this.tvHome = tvHome;
    this.tvMessage = tvMessage;
    this.tvTransactionLabel = tvTransactionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind. A given parent still
    // supplies layout parameters, and attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionResultBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.btn_action;
    AMSButtonView btnAction = ViewBindings.findChildViewById(rootView, id);
    if (btnAction == null) {
      // missing never returns normally. Its return type lets each check end in return, so the
      // compiler accepts that every path out of bind either returns a binding or throws.
      return missing(rootView, id);
    }
    id = R.id.iv_transaction_status;
    ImageView ivTransactionStatus = ViewBindings.findChildViewById(rootView, id);
    if (ivTransactionStatus == null) {
      return missing(rootView, id);
    }
    id = R.id.tv_home;
    TextView tvHome = ViewBindings.findChildViewById(rootView, id);
    if (tvHome == null) {
      return missing(rootView, id);
    }
    id = R.id.tv_message;
    TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
    if (tvMessage == null) {
      return missing(rootView, id);
    }
    id = R.id.tv_transaction_label;
    TextView tvTransactionLabel = ViewBindings.findChildViewById(rootView, id);
    if (tvTransactionLabel == null) {
      return missing(rootView, id);
    }
    // The cast needs a RelativeLayout root; any other root type throws ClassCastException.
    return new TransactionResultBinding((RelativeLayout) rootView, btnAction, ivTransactionStatus, tvHome, tvMessage, tvTransactionLabel);
  }

  /**
   * Turns the id into its resource name, such as one ending in :id/tv_home, and throws
   * NullPointerException with it, so there is never a return value.
   */
  private static TransactionResultBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
