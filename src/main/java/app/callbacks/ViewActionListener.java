/*
 * Handles a click by running one of 14 behaviors chosen by kind, casting target, holder and data
 * to the types that behavior needs. Kinds 0 and 1 toggle a video-beside-pager layout, 2 sends the
 * current web page as a link over the socket, and 3, 4, 7 and 11 pass a tapped item on. Kinds 5
 * and 8 keep a single selection in an options list, 6 loads or downloads an AR model using a
 * size-bounded file cache, 9 toggles a media item, and 10 shows poll results. Kind 12 acts on a
 * task by its type, and any other kind selects or deselects an overlay.
 */
package app.callbacks;

import android.os.Build;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ShareCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belvodor.android.R;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.StreamLinkActivity;
import com.belvodor.vypiios.customs.InvalidaterWebView;

import app.listeners.ItemActionListener;
import app.adapters.CompanyAdapter;
import app.company.CompanyHandler;
import app.ads.Account2;
import app.ads.Agreement;
import app.ads.AppCodeTask;
import app.ads.AnimationGroup;
import app.ads.BaseTask;
import app.ads.LinkInfo;
import app.ads.AgreementItem;
import app.ads.TitledText;
import app.ads.TimestampedRecord;
import app.ads.ArRegistry;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import app.ads.TaskType;
import app.ads.TimedSlot;
import app.appointment.ui.AssetViewHolder;
import app.appointment.ui.CompanyViewHolder;
import app.appointment.ui.DetailsAdapter;
import app.appointment.ui.InvitationViewHolder;
import app.appointment.ui.PollViewHolder;
import app.appointment.ui.PriceViewHolder;
import app.appointment.ui.ProductViewHolder;
import app.appointment.ui.ReviewViewHolder;
import app.appointment.ui.TitleSubtitleViewHolder;
import app.appointment.ui.UserViewHolder;
import app.appointment.ui.VideoViewHolder;
import app.ar.DialogClickListener;
import app.databinding.CameraSheetBinding;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.camera.SortComparator;
import app.camera.capture.CaptureSession;
import app.dispatch.HomeListAdapter;
import app.dispatch.OptionsAdapter;
import app.sheets.CompanySheetBinding;
import app.holders.PopupMenu;
import androidx.constraintlayout.widget.ConstraintSet;
import listeners.AccountListBinding;
import app.media.ArAssetsPopup;
import app.media.CollectionUploadTask;
import app.media.OverlayDialogs;
import app.media.PollResultsPopup;
import app.media.UpdateDownloader;
import app.pipeline.IndexedRunnable;
import session.SessionRecord;
import app.product.ProductClickHandler;
import app.scene.ArSession;
import app.support.TaggedWrapper;
import com.google.android.material.color.MaterialColors;
import app.ui.CompanySheet;
import app.ui.AgreementFragment;
import app.ui.OverlayAdapter;
import app.ui.OverlayItemViewHolder;
import app.ui.PollsFragment;
import app.ui.ShareLinkFragment;
import androidx.viewbinding.ViewBindings;
import vision.frame.MultiTypeHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 through 12 each have their own case, and any other
     * value falls to the overlay-selection default.
     */
    public final int kind;
    /**
     * target, holder and data are untyped and only cast in onClick. If a kind is paired with
     * objects of other types, it fails there with ClassCastException rather than at construction.
     */
    public final Object target;
    public final Object holder;
    public final Object data;

  /**
   * The arguments come in the order target, holder, data, then kind, which is not the order in
   * which the fields are declared.
   */
  public ViewActionListener(final Object target, final Object holder, final Object data, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
    this.holder = holder;
    this.data = data;
  }

  @Override
  public final void onClick(final View view) {
           final int kind = this.kind;
           switch(kind) {
               case 0: {
                  final ArActivity arActivity = (ArActivity)this.target;
                  final ConstraintSet constraints = (ConstraintSet)this.holder;
                  // The AtomicBoolean is the toggle state kept between clicks. true means the
                  // video view sits beside the pager, so each click flips both the flag and the
                  // layout.
                  final AtomicBoolean atomicBoolean = (AtomicBoolean)this.data;

                  // clone copies mainLayout's current constraints, so the later applyTo changes
                  // only the connections edited below.
                  constraints.clone(arActivity.mainLayout);

                  if (atomicBoolean.get()) {
                     arActivity.presentationViews.startStreamButton.setBackgroundTintList(arActivity.getResources().getColorStateList(R.color.white, arActivity.belvodorApp.getTheme()));
                     arActivity.presentationViews.startStreamButton.setColorFilter(MaterialColors.getColor((FloatingActionButton)arActivity.presentationViews.startStreamButton, R.attr.colorPrimary));
                     atomicBoolean.set(false);
                     // 6 and 7 are ConstraintSet.START and END. Turning off returns the button to
                     // a white background with a primary-colored icon, puts the pager's start back
                     // at the guideline's end, and drops every constraint of the video view.
                     constraints.connect(((ViewPager2)arActivity.presentationViews.viewPager).getId(), 6, arActivity.presentationViews.viewPagerGuideline.getId(), 7);
                     constraints.clear(((FragmentContainerView)arActivity.presentationViews.videoView).getId());
                  } else {
                     arActivity.presentationViews.startStreamButton.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor((FloatingActionButton)arActivity.presentationViews.startStreamButton, R.attr.colorPrimary)));
                     arActivity.presentationViews.startStreamButton.setColorFilter(arActivity.getResources().getColor(R.color.white, arActivity.belvodorApp.getTheme()));
                     atomicBoolean.set(true);
                     // Turning on swaps the button colors to a primary background with a white
                     // icon. It then ties both the pager's start and the video view's end to the
                     // end of videoLayoutOrientation.
                     constraints.connect(((ViewPager2)arActivity.presentationViews.viewPager).getId(), 6, arActivity.presentationViews.videoLayoutOrientation.getId(), 7);
                     constraints.connect(((FragmentContainerView)arActivity.presentationViews.videoView).getId(), 7, arActivity.presentationViews.videoLayoutOrientation.getId(), 7);
                  }

                  constraints.applyTo(arActivity.mainLayout);
                  return;
               }

               case 1: {
                  final PresentationActivity popupContentView = (PresentationActivity)this.target;
                  final ConstraintSet recyclerText = (ConstraintSet)this.holder;
                  // The same toggle as kind 0, but for PresentationActivity. The state is kept in
                  // fullscreenRequested and the views come from the SessionRecord binding.
                  final SessionRecord itemViewBinding = (SessionRecord)this.data;
                  recyclerText.clone(popupContentView.mainLayout);
                  if (popupContentView.fullscreenRequested) {
                     popupContentView.menuButton.setBackgroundTintList(popupContentView.getResources().getColorStateList(R.color.white, popupContentView.belvodorApp.getTheme()));
                     popupContentView.menuButton.setColorFilter(MaterialColors.getColor(itemViewBinding.menuButton, R.attr.colorPrimary));
                     popupContentView.fullscreenRequested = false;
                     recyclerText.connect(itemViewBinding.viewPager.getId(), 6, itemViewBinding.guidelineMenu.getId(), 7);
                     recyclerText.clear(itemViewBinding.videoView.getId());
                  } else {
                     popupContentView.menuButton.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(itemViewBinding.menuButton, R.attr.colorPrimary)));
                     popupContentView.menuButton.setColorFilter(popupContentView.getResources().getColor(R.color.white, popupContentView.belvodorApp.getTheme()));
                     popupContentView.fullscreenRequested = true;
                     // When viewPagerGuideline is null, entering fullscreen only recolors the
                     // button and sets the flag; no constraints are connected.
                     if (popupContentView.viewPagerGuideline != null) {
                        recyclerText.connect(itemViewBinding.viewPager.getId(), 6, popupContentView.viewPagerGuideline.getId(), 7);
                        recyclerText.connect(itemViewBinding.videoView.getId(), 7, popupContentView.viewPagerGuideline.getId(), 7);
                     }

                  }

                  recyclerText.applyTo(popupContentView.mainLayout);
                  // The runnable is posted to mainLayout only after entering fullscreen, so it
                  // runs on the UI thread after this click handler has returned.
                  if (popupContentView.fullscreenRequested) {
                     popupContentView.mainLayout.post(new PresentationLayoutRunnable(popupContentView, itemViewBinding, 0));
                  }
                  return;
               }

               case 2: {
                  final StreamLinkActivity streamLinkActivity = (StreamLinkActivity)this.target;
                  final androidx.appcompat.widget.w_2 webViewHolder = (androidx.appcompat.widget.w_2)this.holder;
                  final String webPageTitle = (String)this.data;
                  final String url = ((InvalidaterWebView)webViewHolder.e).getUrl().replace("https://m.", "https://");
                  final SocketController rtcManager = streamLinkActivity.app.rtcManager;
                  final ProfileUpdateCallback ack = new ProfileUpdateCallback(9, streamLinkActivity);
                  final BelvodorSocket socket = rtcManager.session;
                  // With no socket session nothing is sent, and the click has no visible effect.
                  if (socket != null) {
                     final Object[] args = new Object[2];
                     final JSONObject object = new JSONObject();
                     try {
                        object.put("type", "shareLink");
                        object.put("title", webPageTitle);
                        object.put("url", url);
                     } catch (JSONException e) {
                        Log.e("sendShareLink", "JSON Exception");
                        return;
                     }
                     // emit receives the event name "appointment", the JSON as a string, and the
                     // ProfileUpdateCallback as its final argument.
                     args[0] = object.toString();
                     args[1] = ack;
                     socket.socket.emit("appointment", args);
                  }
                  return;
               }

               case 3: {
                  final HomeListAdapter homeListAdapter = (HomeListAdapter)this.target;
                  final UserViewHolder userViewHolder = (UserViewHolder)this.holder;
                  final Account2 account = (Account2)this.data;
                  // The adapter's support object must be an ItemActionListener. The tapped account
                  // is passed straight to it.
                  final ItemActionListener listener = (ItemActionListener)homeListAdapter.support;
                  userViewHolder.getAdapterPosition();
                  listener.onAccountChosen(account);
                  return;
               }

               case 4: {
                  final DetailsAdapter detailsAdapter = (DetailsAdapter)this.target;
                  final ReviewViewHolder reviewViewHolder = (ReviewViewHolder)this.holder;
                  final Agreement agreement = (Agreement)this.data;
                  // Here the adapter's context is a MultiTypeHolder whose delegate is the
                  // AgreementFragment. That fragment's activity hosts the review dialog.
                  final MultiTypeHolder multiTypeHolder = (MultiTypeHolder)detailsAdapter.context;
                  reviewViewHolder.getAdapterPosition();
                  OverlayDialogs.showAgreementReview(agreement, ((AgreementFragment)multiTypeHolder.delegate).getActivity());
                  return;
               }

               case 5: {
                  final OptionsAdapter optionsAdapter = (OptionsAdapter)this.target;
                  final PriceViewHolder priceViewHolder = (PriceViewHolder)this.holder;
                  final AgreementItem option = (AgreementItem)this.data;
                  final int adapterPosition = priceViewHolder.getAdapterPosition();
                  // Selection state lives on the adapter: selectedIndex is the highlighted
                  // position (-1 for none) and host is that row's view. For example, with
                  // selectedIndex 2, tapping row 2 sets it to -1 and clears host. Tapping row 4
                  // instead unhighlights row 2's view, then stores and highlights row 4.
                  final int previousIndex = optionsAdapter.selectedIndex;
                  // Tapping the selected item again clears the selection
                  if (adapterPosition == previousIndex) {
                     optionsAdapter.selectedIndex = -1;
                     optionsAdapter.updateBackground(optionsAdapter.host, adapterPosition, false);
                     optionsAdapter.host = null;
                  } else {
                     final View previousView = optionsAdapter.host;
                     if (previousView != null) {
                        optionsAdapter.updateBackground(previousView, previousIndex, false);
                     }
                     optionsAdapter.selectedIndex = adapterPosition;
                     optionsAdapter.host = priceViewHolder.itemView;
                     optionsAdapter.updateBackground(optionsAdapter.host, adapterPosition, true);
                  }

                  // The fragment receives the tapped AgreementItem only while something stays
                  // selected, and null otherwise. The input layout is enabled only for a priced
                  // item, and the keyboard is requested for the input (flag 1 is SHOW_IMPLICIT).
                  // The confirm button is enabled at full opacity only with a selection; otherwise
                  // it is disabled at 0.5 alpha.
                  final PopupMenu popupMenu = (PopupMenu)optionsAdapter.extras;
                  AgreementItem sheetView = null;
                  if (optionsAdapter.selectedIndex >= 0) {
                     sheetView = option;
                  }

                  ((AgreementFragment)popupMenu.second).selectedAgreement = sheetView;
                  ((TextInputLayout)((CameraSheetBinding)popupMenu.first).inputLayout).setEnabled(sheetView != null && sheetView.priced);
                  ((TextInputEditText)((CameraSheetBinding)popupMenu.first).input).requestFocus();
                  ((InputMethodManager)((AgreementFragment)popupMenu.second).getContext().getSystemService("input_method")).showSoftInput((TextInputEditText)((CameraSheetBinding)popupMenu.first).input, 1);
                  ((AppCompatButton)((CameraSheetBinding)popupMenu.first).confirmButton).setEnabled(((AgreementFragment)popupMenu.second).selectedAgreement != null);
                  ((AppCompatButton)((CameraSheetBinding)popupMenu.first).confirmButton).setAlpha(((AgreementFragment)popupMenu.second).selectedAgreement == null ? 0.5F : 1.0F);
                  return;
               }

               case 6: {
                  final DetailsAdapter detailsAdapter2 = (DetailsAdapter)this.target;
                  final AssetViewHolder assetViewHolder = (AssetViewHolder)this.holder;
                  final AnimationGroup model = (AnimationGroup)this.data;
                  // Here the adapter's context is a PopupMenu holding the ArSession as first and
                  // the ArAssetsPopup as second.
                  final PopupMenu popupMenu2 = (PopupMenu)detailsAdapter2.context;
                  assetViewHolder.getAdapterPosition();
                  final ArSession session = (ArSession)popupMenu2.first;
                  // With no session the method returns early, so nothing is loaded and the assets
                  // popup stays open.
                  if (session == null) {
                     return;
                  }

                  final ArActivity arActivity2 = (ArActivity)session.activity;
                  // modelLoading is raised before any load starts. The load handlers receive the
                  // activity both directly and through a WeakReference.
                  arActivity2.modelLoading = true;
                  final WeakReference weakReference = new WeakReference<>(arActivity2);
                  File controller = null;
                  // listFiles returns null when the directory cannot be listed; in that case no
                  // cache lookup or cleanup happens.
                  final File[] listFiles = arActivity2.arAssetsDir.listFiles();
                  if (listFiles != null) {
                     // Drop cached models older than 30 days and look for this model's cached file
                     for (final File cached : listFiles) {
                        final long age = System.currentTimeMillis() - cached.lastModified();
                        // For example, a file last modified 31 days ago gives toDays 31 and is
                        // deleted. One modified 29 days ago is kept and checked against the model.
                        if (TimeUnit.MILLISECONDS.toDays(age) >= 30L) {
                           cached.getName();
                           cached.delete();
                        } else {
                           // A cache file matches on its first two underscore-separated parts. A
                           // name like id_3_model matches modelId id at version 3, while a name
                           // with no underscore never matches.
                           final String[] split = cached.getName().split("_");
                           if (split.length > 1 && split[0].equals(model.modelId) && split[1].equals(String.valueOf(model.version))) {
                              // Touching the matched file resets its age, so a model that keeps
                              // being opened is not removed by the 30-day rule. The loop stops at
                              // the first match, so files listed after it are not age-checked on
                              // this click.
                              cached.setLastModified(System.currentTimeMillis());
                              controller = cached;
                              break;
                           }
                        }
                     }
                  }

                  // Whichever path runs, the ArAssetsPopup is dismissed at the end of this case
                  // right after the load or download is started, without waiting for it to finish.
                  CompletableFuture future;
                  if (controller != null) {
                     controller.getName();
                     // Sceneform's ModelRenderable needs API 24 (N), so older devices throw here
                     // instead of loading.
                     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        throw new IllegalStateException("Sceneform requires Android N or later");
                     }
                     final ModelRenderable.Builder builder = ModelRenderable.builder()
                             .setSource(arActivity2, Uri.fromFile(controller));
                     // The cached file is loaded asynchronously as a Filament glTF.
                     // ArSceneConsumer with 0 receives the renderable, and ModelLoadErrorHandler
                     // with 0 handles a failed load.
                     builder.setIsFilamentGltf(true);
                     builder.setAsyncLoadEnabled(true);
                     future = builder.build().thenAccept(new ArSceneConsumer(arActivity2, weakReference, model, 0));
                     future.exceptionally(new ModelLoadErrorHandler(arActivity2, 0));
                  } else {
                     // Counts current free space minus the model's size. For example, 1300 MiB free
                     // and a 200 MiB model gives 1100 MiB, which is at least 1 GiB, so nothing is
                     // deleted.
                     long available = arActivity2.arAssetsDir.getFreeSpace() - model.size;
                     final File[] listFiles2 = arActivity2.arAssetsDir.listFiles();
                     if (listFiles2 != null) {
                        // SortComparator(24) orders the files before eviction, which decides the
                        // order in which cached models are removed.
                        final List<File> sorted = Arrays.stream(listFiles2).sorted(new SortComparator(24)).collect(Collectors.toList());
                        // Delete cached files in sorted order until 1 GiB would remain free
                        if (available < 1073741824L) {
                           for (final File file : sorted) {
                              file.delete();
                              // Free space is re-read after every delete, so eviction stops as
                              // soon as enough room exists. For example, 700 MiB free and a 100
                              // MiB model gives 600 MiB. If deleting two files frees 450 MiB, the
                              // value reaches 1050 MiB and the loop stops.
                              available = arActivity2.arAssetsDir.getFreeSpace() - model.size;
                              if (available >= 1073741824L) {
                                 break;
                              }
                           }
                        }
                     }

                     // scene is true only when at least 1 GiB would remain free after the model.
                     // In that case the model is downloaded on a new thread with an
                     // AssetDownloadCallback; otherwise it is loaded straight from model.url
                     // without caching.
                     final boolean scene = available >= 1073741824L;
                     final String c = model.url;

                     if (scene) {
                        final AssetDownloadCallback assetDownloadCallback = new AssetDownloadCallback(arActivity2, model, weakReference);
                        new Thread(new UiActionRunnable(28, c, assetDownloadCallback)).start();
                     } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                           throw new IllegalStateException("Sceneform requires Android N or later");
                        }
                        final ModelRenderable.Builder builder = ModelRenderable.builder()
                                .setSource(arActivity2, Uri.parse(c));
                        builder.setIsFilamentGltf(true);
                        builder.setAsyncLoadEnabled(true);
                        // The remote-URL path passes 1 to both ArSceneConsumer and
                        // ModelLoadErrorHandler, where the cached-file path passes 0.
                        future = builder.build().thenAccept(new ArSceneConsumer(arActivity2, weakReference, model, 1));
                        future.exceptionally(new ModelLoadErrorHandler(arActivity2, 1));
                     }
                  }

                  ((ArAssetsPopup)popupMenu2.second).dismiss();
                  return;
               }

               case 7: {
                  final DetailsAdapter detailsAdapter3 = (DetailsAdapter) this.target;
                  final CompanyViewHolder companyViewHolder = (CompanyViewHolder)this.holder;
                  final Account2 account = (Account2)this.data;
                  final androidx.appcompat.app.u_2 u_2 = (androidx.appcompat.app.u_2)detailsAdapter3.context;
                  // Picking a company closes the sheet; dismissAllowingStateLoss lets this work
                  // even after state is saved. It then clears the LoginActivity's dialog reference
                  // and reconnects with the stored username and password, using the account's
                  // server URL and company hash. LoginCallback(1, ...) receives the result.
                  companyViewHolder.getAdapterPosition();
                  ((CompanySheet)u_2.b).dismissAllowingStateLoss();

                  final CompanyHandler adapter = ((CompanySheet)u_2.b).handler;
                  final LoginActivity loginActivity = (LoginActivity)adapter.presenter.payload;
                  loginActivity.dialog = null;

                  final LoginCallback callback = new LoginCallback(1, adapter);

                  SocketController.connectAsync(account.serverUrl, adapter.username, adapter.password, account.companyHash, callback);

                  return;
               }

               case 8: {
                  final OptionsAdapter optionsAdapter2 = (OptionsAdapter)this.target;
                  final TitleSubtitleViewHolder titleSubtitleViewHolder = (TitleSubtitleViewHolder)this.holder;
                  final LinkInfo linkInfo = (LinkInfo)this.data;
                  // The same single-selection toggle as kind 5, applied to share links. Before the
                  // selection changes, the text input is cleared, loses focus and has its error
                  // removed. The confirm button is enabled at full opacity only when a link
                  // remains selected.
                  final app.holders.CompanySheetBinding shareLinkFragmentBinding = (app.holders.CompanySheetBinding)optionsAdapter2.extras;
                  final android.support.v4.media.d_2 sheetViews = (android.support.v4.media.d_2)shareLinkFragmentBinding.binding;
                  ((TextInputEditText)sheetViews.e).clearFocus();
                  ((TextInputEditText)sheetViews.e).setText("");
                  ((TextInputLayout)sheetViews.f).setError(null);
                  ((TextInputLayout)sheetViews.f).setErrorEnabled(false);
                  final int adapterPosition = titleSubtitleViewHolder.getAdapterPosition();
                  final int previousIndex = optionsAdapter2.selectedIndex;
                  // Tapping the selected item again clears the selection
                  if (adapterPosition == previousIndex) {
                     optionsAdapter2.selectedIndex = -1;
                     optionsAdapter2.updateBackground(optionsAdapter2.host, adapterPosition, false);
                     optionsAdapter2.host = null;
                  } else {
                     final View previousView = optionsAdapter2.host;
                     if (previousView != null) {
                        optionsAdapter2.updateBackground(previousView, previousIndex, false);
                     }
                     optionsAdapter2.selectedIndex = adapterPosition;
                     optionsAdapter2.host = titleSubtitleViewHolder.itemView;
                     optionsAdapter2.updateBackground(optionsAdapter2.host, adapterPosition, true);
                  }

                  LinkInfo selected = null;
                  if (optionsAdapter2.selectedIndex >= 0) {
                     selected = linkInfo;
                  }

                  ((ShareLinkFragment)shareLinkFragmentBinding.fragment).selectedLink = selected;
                  ((AppCompatButton)sheetViews.g).setEnabled(selected != null);
                  ((AppCompatButton)sheetViews.g).setAlpha(((ShareLinkFragment)shareLinkFragmentBinding.fragment).selectedLink == null ? 0.5F : 1.0F);
                  return;
               }

               case 9: {
                  final HomeListAdapter homeListAdapter2 = (HomeListAdapter)this.target;
                  final RemoteMedia remoteMedia = (RemoteMedia)this.holder;
                  final VideoViewHolder videoViewHolder = (VideoViewHolder)this.data;

                   // Each tap flips loaded and the row's border: true shows the stroked attachment
                   // background, false the plain one. The host is then told that the selection
                   // changed.
                   remoteMedia.loaded = !remoteMedia.loaded;
                   videoViewHolder.itemView.setBackgroundResource(remoteMedia.loaded ? R.drawable.y_shape_attachment_image_stroke : R.drawable.y_shape_attachment_image_no_stroke);
                   final AccountListBinding host = (AccountListBinding) homeListAdapter2.host;
                   videoViewHolder.getAdapterPosition();
                   host.onSelectionChanged();

                  return;
               }

               case 10: {
                  final DetailsAdapter detailsAdapter4 = (DetailsAdapter)this.target;
                  final PollViewHolder pollViewHolder = (PollViewHolder)this.holder;
                  final TimestampedRecord poll = (TimestampedRecord)this.data;
                  final CompanyAdapter companyAdapter = (CompanyAdapter)detailsAdapter4.context;
                  pollViewHolder.getAdapterPosition();
                  final PollsFragment pollsFragment = (PollsFragment)companyAdapter.third;
                  // This CompanyAdapter carries the LayoutInflater as first and the PollsFragment
                  // as third, both used to build the results popup.
                  final LayoutInflater layoutInflater = (LayoutInflater)companyAdapter.first;
                  final View inflate = layoutInflater.inflate(R.layout.popup_poll_results, null, false);
                  // n holds the ID currently being looked up, so the exception below names the
                  // first missing view. For example, if chartContainer exists but closeButton does
                  // not, the message names closeButton.
                  int n = R.id.chartContainer;
                  final LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(inflate, R.id.chartContainer);
                  if (linearLayoutCompat != null) {
                     n = R.id.closeButton;
                     final FloatingActionButton floatingActionButton = (FloatingActionButton)ViewBindings.findChildViewById(inflate, R.id.closeButton);
                     if (floatingActionButton != null) {
                        final ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                        // The new popup is stored on the PollsFragment before it is shown, and it
                        // is then read back from there to display it.
                        pollsFragment.popupWindow = new PollResultsPopup(layoutInflater, new CompanyAdapter(constraintLayout, linearLayoutCompat, floatingActionButton, 7, 0), ((android.support.v4.media.d_2) companyAdapter.second).b(), poll);
                        final PollResultsPopup popupWindow = ((PollsFragment) companyAdapter.third).popupWindow;
                        // Gravity 17 is Gravity.CENTER, and the x and y offsets are both zero.
                        popupWindow.showAtLocation(popupWindow.anchor, 17, 0, 0);
                        return;
                     }
                  }

                  throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
               }

               case 11: {
                  final DetailsAdapter detailsAdapter5 = (DetailsAdapter)this.target;
                  final ProductViewHolder productViewHolder = (ProductViewHolder)this.holder;
                  final ProductDetails productDetails = (ProductDetails)this.data;
                  // Product taps go unchanged to the ProductClickHandler held as the adapter's
                  // context.
                  final ProductClickHandler clickHandler = (ProductClickHandler)detailsAdapter5.context;
                  productViewHolder.getAdapterPosition();
                  clickHandler.onProductClick(productDetails);
                  return;
               }

               case 12: {
                  final HomeListAdapter homeListAdapter3 = (HomeListAdapter)this.target;
                  final InvitationViewHolder invitationViewHolder = (InvitationViewHolder)this.holder;
                  final BaseTask task = (BaseTask)this.data;
                  final MultiTypeHolder multiTypeHolder2 = (MultiTypeHolder)homeListAdapter3.support;
                  // Without a MultiTypeHolder as the adapter's support, the tap is ignored.
                  if (multiTypeHolder2 == null) {
                     return;
                  }

                  final int adapterPosition = invitationViewHolder.getAdapterPosition();
                  final TaskType type = task.type;
                  // Only UPLOAD, UPDATE, QUICK_APP_CODE, QUEUE_APP_CODE and
                  // FCM_CONNECTION_CHECK_ITEM do anything here; other task types reach the return
                  // with no effect.
                  if (type == TaskType.UPLOAD) {
                     final CollectionUploadTask collectionUploadTask = (CollectionUploadTask)task;
                     // Taps are ignored while the upload is active.
                     if (collectionUploadTask.active) {
                        return;
                     }

                     final String productHash = collectionUploadTask.productHash;
                     // The position check and the posting both run while holding the
                     // appointmentsHolder lock. A position below 0, such as NO_POSITION for a row
                     // being removed, ends the click with nothing posted or shared.
                     synchronized (((MainActivity)multiTypeHolder2.delegate).appointmentsHolder) {
                        if (adapterPosition < 0) {
                           return;
                        }

                        final CaptureSession appointmentsHolder = ((MainActivity)multiTypeHolder2.delegate).appointmentsHolder;
                        ((Handler)appointmentsHolder.third).post(new IndexedRunnable(adapterPosition, 11, appointmentsHolder));
                        final MainActivity mainActivity = (MainActivity)multiTypeHolder2.delegate;
                        // After IndexedRunnable(position, 11, ...) is posted to the Handler in the
                        // holder's third field, a text/plain share chooser titled "Sharing link"
                        // opens with the product hash as its text.
                        final ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(mainActivity);
                        shareBuilder.setType("text/plain");
                        shareBuilder.setChooserTitle("Sharing link");
                        shareBuilder.setText((CharSequence)productHash);
                        shareBuilder.startChooser();
                     }
                  } else if (type == TaskType.UPDATE) {
                     final UpdateDownloader updateDownloader = (UpdateDownloader)task;
                     // No download running: offer to install the update, otherwise offer to cancel the download
                     if (updateDownloader.downloadId == -1L) {
                        OverlayDialogs.showDialog(((MainActivity)multiTypeHolder2.delegate).getString(R.string.install_update_question, updateDownloader.appId), ((MainActivity)multiTypeHolder2.delegate).getString(R.string.yes), new MultiActionDialogListener(2,multiTypeHolder2,updateDownloader), ((MainActivity)multiTypeHolder2.delegate).getString(R.string.no), null, (MainActivity)multiTypeHolder2.delegate);
                     } else {
                        // Confirming cancellation runs DeleteMediaListener, which receives the row
                        // position.
                        OverlayDialogs.showTwoButtonDialogById(R.string.cancel_download, R.string.yes, new DeleteMediaListener(multiTypeHolder2,updateDownloader,adapterPosition),R.string.no,null, (MainActivity)multiTypeHolder2.delegate);
                     }
                  } else if (type == TaskType.QUICK_APP_CODE) {
                     // Here the first button is "no" with no listener and "yes" runs
                     // MultiActionDialogListener 3, the reverse of the button order used for the
                     // update and queue dialogs.
                     OverlayDialogs.showTwoButtonDialogById(R.string.deleting_quick_app_question, R.string.no,null,R.string.yes,new MultiActionDialogListener(3,multiTypeHolder2,task), (MainActivity)multiTypeHolder2.delegate);
                  } else if (type == TaskType.QUEUE_APP_CODE) {
                     // Accepting runs MultiActionDialogListener 4 with the task cast to
                     // AppCodeTask; cancel has no listener.
                     OverlayDialogs.showTwoButtonDialogById(R.string.queue_appointment_accept, R.string.accept,new MultiActionDialogListener(4,multiTypeHolder2,(AppCodeTask)task),R.string.cancel,null, (MainActivity)multiTypeHolder2.delegate);
                  } else if (type == TaskType.FCM_CONNECTION_CHECK_ITEM) {
                     // The OK button has no listener, and retry runs DialogClickListener 5.
                     OverlayDialogs.showLinkDialog(((MainActivity)multiTypeHolder2.delegate).getString(R.string.fcm_connection_check_failed_msg),((MainActivity) multiTypeHolder2.delegate).getString(android.R.string.ok),null,((MainActivity)multiTypeHolder2.delegate).getString(R.string.retry),new DialogClickListener(5,multiTypeHolder2), (MainActivity)multiTypeHolder2.delegate);
                  }

                  return;
               }

               default: {
                final OverlayAdapter overlayAdapter = (OverlayAdapter)this.target;
                final OverlayItemViewHolder overlayItemViewHolder = (OverlayItemViewHolder)this.holder;
                final TitledText overlayItem = (TitledText)this.data;
                final int adapterPosition = overlayItemViewHolder.getAdapterPosition();
                final ArRegistry overlayState = overlayAdapter.registry;
                // Selection is read from static ArRegistry state. trackIndex is the selected
                // position, and any state after the first enum constant counts as overlays being
                // shown.
                final int selectedIdx = ArRegistry.trackIndex;
                final boolean overlaysShown = ArRegistry.state.ordinal() > 0;
                final BelvodorOS app = overlayAdapter.app;
                // Tapping the selected overlay again deselects it
                if (adapterPosition == selectedIdx && overlaysShown) {
                    overlayAdapter.selectedView.setBackgroundResource(R.drawable.y_button_round);
                    overlayAdapter.selectedView = null;
                    // For a TimedSlot appointment the change is sent together with the registry's
                    // elapsedMillis; otherwise it is sent without a time. Passing null as the
                    // overlay reports the deselection.
                    if (app.preferences.appointment instanceof TimedSlot) {
                        app.rtcManager.sendOverlayWithTime(null, overlayState.elapsedMillis());
                    } else {
                        app.rtcManager.sendOverlayChange(null);
                    }
                    ArRegistry.setOverlayVisible(adapterPosition, false);
                    // animateSelection receives the old index, the tapped index, whether overlays
                    // were shown before, and whether one is shown now. For example, with
                    // trackIndex 2 and overlays shown, tapping row 2 deselects it; tapping row 2
                    // while none are shown selects it again.
                    overlayAdapter.animateSelection(selectedIdx, adapterPosition, overlaysShown, false);
                }
                else {
                    // Any other tap moves the highlight: the previous view is reset, the tapped
                    // row gets the selected background, the item is sent, and its position is
                    // marked visible.
                    final View previousView = overlayAdapter.selectedView;
                    if (previousView != null) {
                        previousView.setBackgroundResource(R.drawable.y_button_round);
                    }
                    overlayAdapter.selectedView = overlayItemViewHolder.itemView;
                    overlayAdapter.selectedView.setBackgroundResource(R.drawable.y_button_round_selected);
                    if (app.preferences.appointment instanceof TimedSlot) {
                        app.rtcManager.sendOverlayWithTime(overlayItem, overlayState.elapsedMillis());
                    } else {
                        app.rtcManager.sendOverlayChange(overlayItem);
                    }
                    ArRegistry.setOverlayVisible(adapterPosition, true);
                    overlayAdapter.animateSelection(selectedIdx, adapterPosition, overlaysShown, true);
                }
                return;
               }
           }
  }
}
