/*
 * Shows one knowledge-base article, loaded either by article id and title or by permalink, both
 * read from the fragment arguments in onCreate. onActivityCreated gives a view model the shared
 * ArticleRepository; startSolution then observes the article LiveData that the view model keeps,
 * so a recreated fragment reuses a request already made. openSolution fills the rich text editor,
 * title, time, like count and vote buttons from an article entity. When the editor reports the
 * page finished, the loader is hidden, and 200 ms later related articles and attachments are
 * requested. The vote callbacks and openSolution share likeOrDislike and likesCount, and retry
 * replays startSolution after an error.
 */
package com.zoho.desk.asap.kb.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZDPortalKBAPI;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.utils.DeskAttachmentUtil;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;
import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.asap.kb.R;
import com.zoho.desk.asap.kb.adapters.ArticleListAdapter;
import com.zoho.desk.asap.kb.activities.KBArticleFeedbackActivity;
import com.zoho.desk.asap.kb.repositories.ArticleRepository;
import com.zoho.desk.asap.kb.repositories.RelatedArticlesCallback;
import com.zoho.desk.asap.kb.repositories.ArticleAttachmentsCallback;
import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;
import com.zoho.desk.asap.kb.utils.KBFragmentContract;
import com.zoho.desk.asap.kb.utils.KBUtils;
import com.zoho.desk.asap.kb.viewmodels.DeskKBArticleDetailsViewModel;
import com.zoho.desk.richtexteditorjava.ZDEditorUtils.OnPageFinishedListener;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the list-adapter contract so the related-articles adapter built in openSolution
 * reports item clicks back to this fragment.
 */
public class DeskKBArticleDetailsFragment extends DeskKBBaseFragment implements KBFragmentContract.ListFragmentAdapterContract {

    /**
     * Vote state read from the article: 1 after an up-vote, 2 after a down-vote. Any other value
     * counts as not voted, and only then are the vote buttons given click listeners.
     */
    private int likeOrDislike ;
    /**
     * Article body taken from the entity in openSolution and handed to the editor; it stays empty
     * until then.
     */
    private String answer = "" ;
    private RelativeLayout solutionView;
    private View mRootView;
    /**
     * Set only when the fragment was built with an article id. When it is empty, both vote methods
     * return before sending anything, and the launch event carries the permalink instead.
     */
    String mArticleId;
    private String mArticlePermalink;
    private RecyclerView deskArticleList;
    private ArticleListAdapter categoryAdapter;
    private DeskCommonUtil deskUtil;
    /**
     * articleTitle is split into search keys for related articles, and articleCategId is passed as
     * the category for that lookup. localeId is resolved once in onCreate and sent with every API
     * call made here.
     */
    String articleTitle, articleCategId, localeId;
    private View bottomView;
    /**
     * Loader shown while the article loads; hidden when the page finishes and shown again by
     * retry.
     */
    View progressBar;
    /**
     * Raw list that collects related articles across callbacks; suggestionRelatedData stops adding
     * once it holds five.
     */
    private ArrayList relatedArticles = new ArrayList();
    /**
     * Like count shown under the article; openSolution seeds it and a successful up-vote adds one.
     */
    private long likesCount = 0;
    /**
     * Used only to convert attachment entities into ASAPAttachment objects through a JSON round
     * trip.
     */
    private Gson gson = new Gson();
    /**
     * A ViewModel outlives configuration changes, so the LiveData fields it holds let a recreated
     * fragment reuse the article and attachment requests.
     */
    private DeskKBArticleDetailsViewModel articleDetailsViewModel;

    /**
     * Permalink variant. The source is stored through toString, and onCreateView rebuilds it with
     * valueOf, so the two must agree on the constant name.
     */
    public static DeskKBArticleDetailsFragment newInstance(String permalink, ZDeskEvents.SourceOfTheEvent sourceOfTheEvent) {
        DeskKBArticleDetailsFragment fragment = new DeskKBArticleDetailsFragment();
        Bundle args = new Bundle();
        args.putString("kbPermaLink", permalink);
        if (sourceOfTheEvent != null) {
            args.putString("sourceOfTheEvent", sourceOfTheEvent.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Id variant. A non-empty id makes startSolution load by id and is required for voting.
     */
    public static DeskKBArticleDetailsFragment newInstance(String articleId, String title, ZDeskEvents.SourceOfTheEvent sourceOfTheEvent) {
        DeskKBArticleDetailsFragment fragment = new DeskKBArticleDetailsFragment();
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        args.putString("articleTitle", title);
        if (sourceOfTheEvent != null) {
            args.putString("sourceOfTheEvent", sourceOfTheEvent.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the id, permalink and title all stay null.
        if (getArguments() != null) {
            mArticleId = getArguments().getString("articleId");
            mArticlePermalink = getArguments().getString("kbPermaLink");
            articleTitle = getArguments().getString("articleTitle");
        }
        localeId = KBUtils.getInstance().getLocaleId(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_article_details, container, false);
        mErrorLayout = mRootView.findViewById(R.id.desk_error_layout);
        progressBar = mRootView.findViewById(R.id.deskSolutionLoader);
        deskUtil = DeskCommonUtil.getInstance();
        bottomView = mRootView.findViewById(R.id.deskSolutionFeedback);
        ZDeskEvents.SourceOfTheEvent sourceOfTheEvent = null;
        String sourceValue = getArguments().getString("sourceOfTheEvent");
        if (sourceValue != null) {
            sourceOfTheEvent = ZDeskEvents.SourceOfTheEvent.valueOf(sourceValue);
        }
        // Event id and title. Opened by id, the event gets that id and the article title; opened
        // by permalink, the id is null and the permalink goes in the title slot.
        String id = null;
        String title = articleTitle;
        if (!TextUtils.isEmpty(mArticleId)) {
            id = mArticleId;
        } else {
            title = mArticlePermalink;
        }
        // The launch event is sent only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS, ZDeskEvents.Event.LAUNCH, sourceOfTheEvent, null, id, title);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repository is obtained with the application context, so it does not hold on to the
        // activity.
        ArticleRepository articleRepository = ArticleRepository.getInstance(getContext().getApplicationContext());
        articleDetailsViewModel = ViewModelProviders.of(this).get(DeskKBArticleDetailsViewModel.class);
        articleDetailsViewModel.articleRepository = articleRepository;
        // This must come after the repository is assigned, because startSolution requests the
        // article through viewModel.articleRepository.
        startSolution(mArticleId, mArticlePermalink);
    }

    // Sums up the offset of descendant relative to parent by walking up the view hierarchy.
    private void getDeepChildOffset(final ViewGroup parent, ViewParent child,
                                    final View descendant, final Point accumulatedOffset) {
        // Each step adds the left/top of descendant relative to its direct parent, then moves up
        // one level. For example, a view at top 40 inside a layout at top 100 inside the scroll
        // view gives y = 140. Every ancestor up to parent must be a ViewGroup for the cast to
        // hold.
        ViewGroup mother = (ViewGroup)child;
        accumulatedOffset.x += descendant.getLeft();
        accumulatedOffset.y += descendant.getTop();
        if (mother.equals(parent)) {
            return;
        }
        getDeepChildOffset(parent, mother.getParent(), mother, accumulatedOffset);
    }

    /**
     * The attachments LiveData is built once per view model; later calls only attach another
     * observer to it.
     */
    private void loadAttachments(String solutionId) {
        DeskKBArticleDetailsViewModel viewModel = this.articleDetailsViewModel;
        if (viewModel.attachmentsLiveData == null) {
            ArticleRepository articleRepository = viewModel.articleRepository;
            // Cached attachments are shown first, the API call refreshes them afterwards
            MutableLiveData<List<KBArticleAttachmentEntity>> attachments = new MutableLiveData<>();
            // The DAO read runs on the calling thread. Here that is the main thread, because
            // loadAttachments is reached through the handler posted from hideLoader.
            attachments.setValue(articleRepository.database.articleAttachmentDao().getAttachments(solutionId, localeId));
            // The callback is given the repository and the same LiveData that is observed below.
            ZDPortalKBAPI.getArticleAttachments(new ArticleAttachmentsCallback(articleRepository, solutionId, attachments), solutionId, localeId, null);
            viewModel.attachmentsLiveData = attachments;
        }
        viewModel.attachmentsLiveData.observe(this, new Observer<List<KBArticleAttachmentEntity>>() {
            @Override
            public void onChanged(List<KBArticleAttachmentEntity> kbArticleAttachmentEntities) {
                showAttachments(kbArticleAttachmentEntities);
            }
        });
    }

    /**
     * Renders the attachment section for a list; does nothing once the fragment is detached.
     */
    public void showAttachments(List<KBArticleAttachmentEntity> kbArticleAttachmentEntities) {
        if (!isAdded()) {
            return;
        }
        final LinearLayout attachmentsLayout = (LinearLayout) mRootView.findViewById(R.id.deskSolutionAttachments);
        final LinearLayout attachmentsContainer = (LinearLayout) mRootView.findViewById(R.id.attachments_container);
        // Clearing first keeps a second emission, such as a refreshed list after the cached one,
        // from adding duplicate rows.
        attachmentsContainer.removeAllViews();
        mRootView.findViewById(R.id.solutionScrollView);
        // An empty list hides the whole attachments section.
        if (kbArticleAttachmentEntities.size() == 0) {
            attachmentsLayout.setVisibility(View.GONE);
            return;
        }else{
            attachmentsLayout.setVisibility(View.VISIBLE);
        }
        // Gson maps the entities onto ASAPAttachment by matching JSON field names. Entity fields
        // with no counterpart are ignored when reading back.
        String attachmentArrayString = gson.toJson(kbArticleAttachmentEntities);
        Type type = new TypeToken<List<ASAPAttachment>>(){}
                .getType();
        List<ASAPAttachment> asapAttachment = gson.fromJson(attachmentArrayString, type);
        DeskAttachmentUtil.renderAttachmentsList(getActivity(), attachmentsContainer, asapAttachment, mArticleId, this.localeId, 1);
    }

    /**
     * A non-empty permalink takes priority; otherwise the article is requested by id. The
     * repository flag is true for a permalink and false for an id.
     */
    private void startSolution(String solutionId, String solutionPermalink) {
        LiveData<DeskModelWrapper<KBArticleEntity>> kbArticleEntity;
        DeskKBArticleDetailsViewModel viewModel = articleDetailsViewModel;
        // The article is requested again only if it was never requested or the last request failed
        if (!TextUtils.isEmpty(solutionPermalink)) {
            // && binds tighter than ||, so a new request is made when there is no LiveData, or
            // when it holds a value that carries an exception. A LiveData still waiting for its
            // first value is reused as is.
            if (viewModel.articleLiveData == null || viewModel.articleLiveData.getValue() != null && viewModel.articleLiveData.getValue().getException() != null) {
                viewModel.articleLiveData = viewModel.articleRepository.getArticle(solutionPermalink, true);
            }
            kbArticleEntity = viewModel.articleLiveData;
        } else {
            if (viewModel.articleLiveData == null || viewModel.articleLiveData.getValue() != null && viewModel.articleLiveData.getValue().getException() != null) {
                viewModel.articleLiveData = viewModel.articleRepository.getArticle(solutionId, false);
            }
            kbArticleEntity = viewModel.articleLiveData;
        }
        // The same articleObserver instance is used every time. LiveData ignores a repeat
        // registration of it on the same LiveData, while a fresh LiveData created after a failure
        // gets its own registration.
        kbArticleEntity.observe(this, articleObserver);
    }



    /**
     * Built in a field initializer, so it exists before startSolution first registers it.
     */
    private Observer articleObserver = new ArticleObserver(this);

    /**
     * Registered on the editor in openSolution. The UI work is pushed through runOnUiThread, so it
     * does not depend on which thread the editor calls back on.
     */
    private OnPageFinishedListener pageFinishedListener = new OnPageFinishedListener() {

        @Override
        public void onPageFinished() {
            Runnable showRelatedAndAttachments = new Runnable() {
                public void run() {
                    bottomView.setVisibility(View.VISIBLE);
                    // A null title gives no search keys; "Reset my password" gives ["Reset", "my",
                    // "password"].
                    String[] titleTokens = new String[0];
                    if(articleTitle != null) {
                          titleTokens = articleTitle.split(" ");
                    }
                    suggestionRelatedData(titleTokens, mArticleId, articleCategId);
                    // Attachments are keyed by mArticleId, so an article opened only by permalink
                    // passes a null id here.
                    loadAttachments(mArticleId);
                }
            };

            Runnable hideLoader = new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // The no-argument Handler uses the looper of the current thread, which is the
                    // main thread because hideLoader runs through runOnUiThread.
                    Handler handler = new Handler();
                    // The related articles and attachments start 200 ms after the loader is
                    // hidden.
                    handler.postDelayed(showRelatedAndAttachments, 200);
                }
            };
            // getActivity returns null once the fragment is detached, so nothing is posted then.
            if(isAdded()) {
                getActivity().runOnUiThread(hideLoader);
            }
        }
    };

    /**
     * Fills the article screen from an entity; returns early when the fragment is not attached.
     */
    public void openSolution(KBArticleEntity articleEntity) {
        if (!isAdded()) {
            return;
        }
        answer = articleEntity.getAnswer();
        solutionView =  mRootView.findViewById(R.id.deskSolutionView);
        ZDRichTextEditor editor =  mRootView.findViewById(R.id.solutionSummary);
        DeskCommonUtil.getInstance().setWebViewProps(getContext(), editor);
        // The stylesheet path embeds the article CSS version stored in the portal preferences.
        editor.setExternalCSS("https://css.static-cdn.example/support/" + ZohoDeskPrefUtil.getInstance(getContext()).getKbArticleCSSVersion() + "/css/helpcenter-kb-article-theme.min.css");
        // The listener is registered before setThreadContent, so it is in place when the page
        // starts loading.
        editor.setOnPagefinishedListener(pageFinishedListener);
        editor.setThreadContent(answer, true);
        TypedValue typedValue = new TypedValue();
        // A fresh TypedValue has data 0, so these attributes are resolved from the context theme
        // rather than from a style resource.
        TypedArray a1 = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent, android.R.attr.textColorSecondary, android.R.attr.textColorPrimary});
        // For an opaque color such as 0xff212121, toHexString gives "ff212121", and removing the
        // first "ff" leaves "212121".
        String colorPrimary = Integer.toHexString(a1.getColor(2, 0)).replaceFirst("ff", "");
        a1.recycle();
        deskArticleList = (RecyclerView) mRootView.findViewById(R.id.deskrelatedArticlelist);
        // Nested scrolling is turned off so the list moves with the surrounding scroll view
        // instead of scrolling on its own.
        deskArticleList.setNestedScrollingEnabled(false);
        categoryAdapter = new ArticleListAdapter(deskArticleList, null, getContext());
        // The adapter reports item clicks back to this fragment through the list contract.
        categoryAdapter.kbListAdapterListener = this;
        categoryAdapter.setHasLoadMoreData(false);
        if (getListFragmentActivityContract() != null) {
            categoryAdapter.kbFragmentContract = getListFragmentActivityContract();
        }
        deskArticleList.setAdapter(categoryAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        deskArticleList.setLayoutManager(linearLayoutManager);
        ((TextView) mRootView.findViewById(R.id.solutionTitle)).setText(articleEntity.getTitle());
        TextView tvSolutionModifiedTime = ((TextView) mRootView.findViewById(R.id.solutionTime));
        // The modified time is shown when present; an empty modified time falls back to the
        // created time.
        String createdTime = !TextUtils.isEmpty(articleEntity.getModifiedTime()) ? articleEntity.getModifiedTime() : (articleEntity.getCreatedTime()) ;
        Long articleUpdatedTime = deskUtil.getDisplayTime(getContext(), createdTime);
        tvSolutionModifiedTime.setText(deskUtil.calculateTimeElapsed(getContext(), articleUpdatedTime, false));
        likeOrDislike = articleEntity.getLikeOrDislike();
        likesCount = articleEntity.getLikeCount();

        TextView tvLikesCount = (TextView) mRootView.findViewById(R.id.tvLikesCount);
        // Trace of the text choice. Count 1 and liked gives the "self" text; count 1 and not liked
        // gives "one"; liked with count 2 gives "self and one". Liked with count 5 gives "self and
        // multiple" with 4. Any other case, including 0, gives "multiple" with the full count.
        tvLikesCount.setText(likesCount == 1 ?
                (likeOrDislike == 1 ? getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_self) : getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_one)) :
                (likeOrDislike == 1 && likesCount == 2 ? getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_self_and_one) :
                        (likeOrDislike == 1 ? getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_self_and_multiple, String.valueOf(likesCount - 1)) :
                                getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_multiple, String.valueOf(likesCount)))));


        // Liked: the like button gets the accent color and dislike gets the secondary text color.
        // Disliked: like is secondary and dislike uses desk_kb_dislike. Otherwise both buttons are
        // secondary and only then get click listeners, so a voted article cannot be voted on
        // again.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent, android.R.attr.textColorSecondary});
        int greenColor = 0, redColor = 0;
        if (likeOrDislike == 1) {
            greenColor = a.getColor(0, 0);
            redColor = a.getColor(1, 0);
        } else if (likeOrDislike == 2) {
            greenColor = a.getColor(1, 0);
            redColor = getContext().getResources().getColor(R.color.desk_kb_dislike);
        } else {
            greenColor = a.getColor(1, 0);
            redColor = a.getColor(1, 0);
            mRootView.findViewById(R.id.solutionLikeButton).setOnClickListener(upvoteClickListener);
            mRootView.findViewById(R.id.solutionDisLikeButton).setOnClickListener(downvoteClickListener);
        }
        a.recycle();
        Drawable upvote = AppCompatResources.getDrawable(getContext(), R.drawable.ic_action_like);
        upvote.setColorFilter(new PorterDuffColorFilter(greenColor, PorterDuff.Mode.SRC_ATOP));
        Drawable downVote = AppCompatResources.getDrawable(getContext(), R.drawable.ic_action_dislike);
        downVote.setColorFilter(new PorterDuffColorFilter(redColor, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) mRootView.findViewById(R.id.solutionLikeButton)).setColorFilter(greenColor);
        ((ImageView) mRootView.findViewById(R.id.solutionDisLikeButton)).setColorFilter(redColor);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            solutionView.setVisibility(View.VISIBLE);
        } else {
            solutionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds up the view's y position within the scroll view's content and smooth-scrolls there,
     * keeping x at 0.
     */
    private void scrollToView(final NestedScrollView scrollView, final View view) {
        Point accumulatedOffset = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, accumulatedOffset); scrollView.smoothScrollTo(0, accumulatedOffset.y);
    }

    /**
     * Kept in fields so a failed vote can attach the same listeners to both buttons again.
     */
    private OnClickListener upvoteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            upVote(v);
        }
    };

    private OnClickListener downvoteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            downVote(v);
        }
    };


    /**
     * Both buttons are disarmed first so a second tap cannot send another vote. They stay disarmed
     * when there is no article id or a vote already exists, and are armed again only when the vote
     * call fails.
     */
    public void upVote(View view) {
        mRootView.findViewById(R.id.solutionLikeButton).setOnClickListener(null);
        mRootView.findViewById(R.id.solutionDisLikeButton).setOnClickListener(null);
        if (TextUtils.isEmpty(mArticleId)) {
            return;
        }
        if (likeOrDislike == 0) {
            triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.KB_ARTICLE_UP_VOTE, mArticleId, articleTitle);
            articleDetailsViewModel.vote(mArticleId, true, localeId).observe(this, new Observer<DeskModelWrapper<KBArticleEntity>>() {
                @Override
                public void onChanged(DeskModelWrapper<KBArticleEntity> kbArticleEntityDeskApiWrapper) {
                    if(kbArticleEntityDeskApiWrapper.getException() != null){
                        mRootView.findViewById(R.id.solutionLikeButton).setOnClickListener(upvoteClickListener);
                        mRootView.findViewById(R.id.solutionDisLikeButton).setOnClickListener(downvoteClickListener);
                        // The upvote failure message is set before handleError, which receives the
                        // exception to report.
                        serverMsgResource=R.string.DeskPortal_Errormsg_article_upvote_failed;
                        handleError(kbArticleEntityDeskApiWrapper.getException(),true);
                    }else{
                        likeOrDislike = 1;
                        // After a success the count is one higher. For example, 0 becomes 1 and
                        // shows the "self" text; 4 becomes 5 and shows "self and multiple" with 4.
                        likesCount = likesCount + 1;
                        TextView tvLikesCount = (TextView) mRootView.findViewById(R.id.tvLikesCount);
                        tvLikesCount.setText(likesCount <= 1 ?
                                (likeOrDislike == 1 && likesCount == 1 ? getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_self) : getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_one)) :
                                (likeOrDislike == 1 && likesCount == 2 ? getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_self_and_one) :
                                        (likeOrDislike == 1 ? getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_self_and_multiple, String.valueOf(likesCount - 1)) :
                                                getLocalisedString(R.string.DeskPortal_Helpcenter_article_detail_like_count_multiple, String.valueOf(likesCount)))));
                        TypedValue typedValue = new TypedValue();
                        // Only the like button is recolored here, and always with the accent
                        // color, because likeOrDislike was just set to 1.
                        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent, android.R.attr.textColorSecondary});
                        int greenColor = 0, redColor = 0;
                        if (likeOrDislike == 1) {
                            greenColor = a.getColor(0, 0);
                            redColor = a.getColor(1, 0);
                        } else if (likeOrDislike == 2) {
                            greenColor = a.getColor(1, 0);
                            redColor = getContext().getResources().getColor(R.color.desk_kb_dislike);
                        } else {
                            greenColor = a.getColor(1, 0);
                            redColor = a.getColor(1, 0);
                        }
                        a.recycle();
                        ((ImageView) mRootView.findViewById(R.id.solutionLikeButton)).setColorFilter(greenColor);
                    }
                }
            });

        }

    }


    /**
     * Same disarm-then-vote flow as upVote, but the like count is left unchanged.
     */
    public void downVote(View view) {
        mRootView.findViewById(R.id.solutionLikeButton).setOnClickListener(null);
        mRootView.findViewById(R.id.solutionDisLikeButton).setOnClickListener(null);
        if(TextUtils.isEmpty(mArticleId)) return;
        if (likeOrDislike == 0) {
            triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.KB_ARTICLE_DOWN_VOTE, mArticleId, articleTitle);
            articleDetailsViewModel.vote(mArticleId, false, localeId).observe(this, new Observer<DeskModelWrapper<KBArticleEntity>>() {
                @Override
                public void onChanged(DeskModelWrapper<KBArticleEntity> kbArticleEntityDeskApiWrapper) {
                    if(kbArticleEntityDeskApiWrapper.getException() != null){
                        mRootView.findViewById(R.id.solutionLikeButton).setOnClickListener(upvoteClickListener);
                        mRootView.findViewById(R.id.solutionDisLikeButton).setOnClickListener(downvoteClickListener);
                        serverMsgResource=R.string.DeskPortal_Errormsg_article_downvote_failed;
                        handleError(kbArticleEntityDeskApiWrapper.getException(),true);
                    }else{
                        TypedValue typedValue = new TypedValue();
                        // likeOrDislike is set to 2 before the color branch, so the dislike button
                        // always gets desk_kb_dislike here.
                        likeOrDislike = 2;
                        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent, android.R.attr.textColorSecondary});
                        int greenColor = 0, redColor = 0;
                        if (likeOrDislike == 1) {
                            greenColor = a.getColor(0, 0);
                            redColor = a.getColor(1, 0);
                        } else if (likeOrDislike == 2) {
                            greenColor = a.getColor(1, 0);
                            redColor = getContext().getResources().getColor(R.color.desk_kb_dislike);
                        } else {
                            greenColor = a.getColor(1, 0);
                            redColor = a.getColor(1, 0);
                        }
                        a.recycle();
                        ((ImageView) mRootView.findViewById(R.id.solutionDisLikeButton)).setColorFilter(redColor);
                        // After a successful down-vote, the feedback activity is opened with the
                        // article id and title.
                        Intent intent = new Intent(getContext(), KBArticleFeedbackActivity.class);
                        intent.putExtra("solutionId", mArticleId);
                        intent.putExtra("solutionTitle", articleTitle);
                        startActivity(intent);
                        DeskKBDatabase localDb = DeskKBDatabase.getInstance(getContext().getApplicationContext());
                        // The down-vote is also written to the local knowledge-base database for
                        // this locale.
                        localDb.updateVoteStatus(mArticleId, false, localeId);
                    }
                }
            });
        }
    }

    @Override
    public void onSearchHistoryItemClicked(String searchedItem) {

    }

    @Override
    public void onArticleItemClicked(String articleId, String articleTitle) {
        triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS, ZDeskEvents.Event.CLICK, ZDeskEvents.SourceOfTheEvent.KB_RELATED_ARTICLES, ZDeskEvents.ActionName.KB_ARTICLE_CLICK, articleId, articleTitle);
        if (getActivity() != null && getActivity().getCurrentFocus() != null)
            getActivity().getCurrentFocus().clearFocus();
    }

    @Override
    public void onCategoryItemClicked(String categoryId, String categoryName) {

    }

    /**
     * Nothing is requested when related articles are hidden. The category id goes through the
     * database's getCategoryId and String.valueOf before it is sent, and each call builds a new
     * LiveData observed with the fragment lifecycle.
     */
    private void suggestionRelatedData(String[] searchedKeys, String articleId, String categoryId) {
        if(!KBUtils.getInstance().relatedArticlesHidden){
            ArticleRepository articleRepository = articleDetailsViewModel.articleRepository;
            MutableLiveData relatedArticlesData = new MutableLiveData<>();
            HashMap<String, String> params = new HashMap<>();
            params.put("categoryId", String.valueOf(articleRepository.database.getCategoryId(categoryId)));
            params.put("locale", localeId);
            ZDPortalKBAPI.getRelatedArticles(articleId, localeId, new RelatedArticlesCallback(articleRepository, relatedArticlesData, searchedKeys, articleId), params);
            relatedArticlesData.observe(this, new Observer<HashMap>() {
                @Override
                public void onChanged(HashMap result) {
                    suggestionRelatedData(result);
                }
            });
        }
    }

    /**
     * Takes the callback result map and reads its "solutionList" entry, if there is one.
     */
    private void suggestionRelatedData(HashMap result){
        if (result.containsKey("solutionList")) {
            ArrayList data = (ArrayList)result.get("solutionList");
            // At most five related articles are shown
            for (int i = 0; i < data.size(); i++) {
                // Setting i to data.size() ends the loop. Starting from an empty list with 8
                // results, the first five are added; because relatedArticles is kept between
                // calls, later results only fill it up to five in total.
                if (relatedArticles.size() >= 5) {
                    i = data.size();
                } else {
                    KBArticleEntity knowledgeBaseModel = (KBArticleEntity) data.get(i);
                    relatedArticles.add(knowledgeBaseModel);
                }
            }
        }
        // The related section is shown only when there is at least one article, and the list is
        // passed to the adapter with an empty map.
        if (relatedArticles.size()>0) {
            LinearLayout deskSolutionRelatedArticlesLayout = (LinearLayout) mRootView.findViewById(R.id.deskSolutionRelatedArticlesLayout);
            deskSolutionRelatedArticlesLayout.setVisibility(View.VISIBLE);
            ((ArticleListAdapter) deskArticleList.getAdapter()).setData(relatedArticles, new HashMap());
        }
    }

    @Override
    protected void retry() {
        mErrorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        startSolution(mArticleId, mArticlePermalink);
    }
}
