/*
 * Turns each article-load result into updates on the article details fragment. On an exception, it
 * hides the progress bar, sets a fetch-failed message and passes the exception to handleError. On
 * data, it copies the id, category and title into the fragment and opens the article. If the
 * article's locale differs from the fragment's localeId, a confirmation dialog is shown first.
 */
package com.zoho.desk.asap.kb.fragments;

import android.content.DialogInterface;
import android.view.View;

import androidx.lifecycle.Observer;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;
import com.zoho.desk.asap.kb.R;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

final class ArticleObserver implements Observer<DeskModelWrapper<KBArticleEntity>> {
  /**
   * The fragment whose fields this observer writes directly.
   */
  final DeskKBArticleDetailsFragment fragment;
  
  ArticleObserver(DeskKBArticleDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onChanged(final DeskModelWrapper<KBArticleEntity> solutionEntity) {
    if (solutionEntity.getException() != null) {
      this.fragment.progressBar.setVisibility(View.GONE);
      this.fragment.serverMsgResource = R.string.DeskPortal_Errormsg_article_fetch_failed;
      this.fragment.handleError(solutionEntity.getException(), false);
      return;
    } 
    // A result with neither an exception nor data leaves the fragment unchanged.
    if (solutionEntity.getData() != null) {
      this.fragment.mArticleId = solutionEntity.getData().getId();
      this.fragment.articleCategId = solutionEntity.getData().getCategoryId();
      this.fragment.articleTitle = solutionEntity.getData().getTitle();
      // Article is in a different language than the current one: ask before opening it
      if (!solutionEntity.getData().getLocale().equalsIgnoreCase(this.fragment.localeId)) {
        DeskCommonUtil.getAlertDialog(this.fragment.getContext(), this.fragment.getString(R.string.DeskPortal_Helpcenter_artcle_diff_lang_popup_msg, solutionEntity.getData().getLocale()), new DialogInterface.OnClickListener() {
              public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming opens the article without updating localeId, unlike the same-locale
                // path below.
                fragment.openSolution(solutionEntity.getData());
              }
            },new DialogInterface.OnClickListener() {
              // Cancel only closes the dialog, but the id, category and title set above stay on
              // the fragment.
              public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).create().show();
        return;
      } 
      // The locales matched ignoring case, so this stores the article's exact spelling.
      this.fragment.localeId = solutionEntity.getData().getLocale();
      this.fragment.openSolution(solutionEntity.getData());
    } 
  }
}
