/*
 * Runs the screen for writing a new community topic or editing an existing one, with a title,
 * rich-text content, department and sub-category spinners, a topic-type menu, a tags dialog,
 * attachments and a list of saved drafts. onCreate wires the views and view models, takes its
 * starting values from the intent or from saved state, calls loadDepartments and loads the first
 * page of drafts. Choosing a department reads its sub-categories from the local database, and that
 * choice sets categoryId, the category the topic is posted into. checkAndSend validates the form
 * and then adds the topic when topicId is empty or updates it otherwise, returning the topic as
 * JSON and finishing. An eventType of 1 puts the screen in edit mode, and populateForm needs
 * optionsMenu to exist, so it runs from onCreateOptionsMenu or later.
 */
package com.zoho.desk.asap.asap_community.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.response.CommunityTopicTag;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.asap_community.adapters.TopicDraftsAdapter;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;
import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;
import com.zoho.desk.asap.asap_community.utils.CommunityFragmentContract;
import com.zoho.desk.asap.asap_community.utils.CommunityIconUtil;
import com.zoho.desk.asap.asap_community.viewmodels.AddEditTopicViewModel;
import com.zoho.desk.asap.asap_community.viewmodels.TopicCallback;
import com.zoho.desk.asap.asap_community.viewmodels.TopicDetailsViewModel;
import com.zoho.desk.asap.common.activities.DeskAddEditWebViewBaseActivity;
import com.zoho.desk.asap.common.adapters.DeskLoadmoreAdapter;
import com.zoho.desk.asap.common.utils.DeskAttachmentModelWrapper;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.DeskLabelTextSpinner;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;
import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements the drafts adapter contract so the drafts list reports row taps and delete taps back
 * to this activity.
 */
public class AddEditTopicActivity extends DeskAddEditWebViewBaseActivity implements CommunityFragmentContract.TopicDraftsListAdapterContract{
	private TextInputLayout titleLayout;
	private LinearLayout attachmentContainer;
	/**
	 * 0 for a new topic and 1 for edit mode, which locks both spinners, sets the edit title, hides
	 * the drafts badge and the draft and tag items, and fills the form from the "forumData" extra.
	 */
	private int eventType = 0;
	private AddEditTopicViewModel addEditTopicViewModel;
	private int position;
	Menu optionsMenu;
	TopicDetailsViewModel topicDetailsViewModel;
	RecyclerView draftsRecyclerView;
	/**
	 * Holds the last category load that had data; loads that fail or come back empty close the
	 * screen instead.
	 */
	private DeskModelWrapper<ArrayList<CommunityCategoryEntity>> categoryWrapper;
	/**
	 * Unlocked sub-categories of the chosen department, in spinner order, so spinner index i is
	 * element i.
	 */
	private ArrayList<CommunityCategoryEntity> filteredSubCategories = new ArrayList<>();
	/**
	 * Unlocked top-level categories, in the same order as the department spinner, so a spinner
	 * position indexes this list directly.
	 */
	private ArrayList<CommunityCategoryEntity> filteredCategories = new ArrayList<>();
	private boolean isFromCommunity;
	private String initialSubCategoryId;
	/**
	 * Set once a draft from the list is loaded; together with draftCategoryId it decides whether
	 * checkAndSend must move the topic before updating it.
	 */
	boolean isDraftSelected;
	/**
	 * The category the topic is sent to: the selected sub-category when the department has
	 * unlocked ones, otherwise the department itself.
	 */
	private String categoryId;
	private DeskLabelTextSpinner departmentSpinner;
	private int selectedIndex = -1;
	private HashMap<String, String> params = new HashMap<>();
	private Pattern pattern = null;
	/**
	 * Sent with every analytics event from this screen; onCreate switches it to the edit source in
	 * edit mode.
	 */
	private ZDeskEvents.SourceOfTheEvent sourceOfEvent = ZDeskEvents.SourceOfTheEvent.COMMUNITY_ADD_TOPIC;
	@Override
	public void onDraftsListItemClicked(final String draftId) {
		draftsRecyclerView.setVisibility(View.GONE);
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				topicDetailsViewModel.getTopicDetails(draftId, false).observe(AddEditTopicActivity.this, new Observer<DeskModelWrapper<CommunityTopicEntity>>() {
					@Override
					public void onChanged(DeskModelWrapper<CommunityTopicEntity> communityTopicEntityDeskModelWrapper) {
						if(communityTopicEntityDeskModelWrapper.getData()!=null) {
							CommunityTopicEntity topicEntity = communityTopicEntityDeskModelWrapper.getData();
							isDraftSelected = true;
							// The draft's category is recorded before populateForm runs, so
							// checkAndSend can later tell whether the user moved it to another
							// category.
							draftCategoryId = topicEntity.getCategoryId();
							populateForm(topicEntity);
						}
					}
				});
			}
		};
		androidx.appcompat.app.AlertDialog alertDialog = DeskCommonUtil.getAlertDialog(AddEditTopicActivity.this,getString(R.string.DeskPortal_Label_back_press_alert_msg),onClickListener).create();
		alertDialog.show();
	}

	@Override
	public void onDraftsItemDeleteClicked(final String topicId, final int position) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addEditTopicViewModel.deleteDraftsTopic(topicId).observe(AddEditTopicActivity.this, new Observer<Void>() {
					@Override
					public void onChanged(Void aVoid) {

						alertCount--;
						((TextView) (optionsMenu.findItem(R.id.desk_ticket_notification).getActionView().findViewById(R.id.view_alert_count_textview)))
								.setText(String.valueOf(alertCount));
						// At zero drafts the badge is hidden, because onPrepareOptionsMenu only
						// makes it visible and never hides it on its own.
						if (alertCount == 0) {
							optionsMenu.findItem(R.id.desk_ticket_notification).setVisible(false);
						}
						TopicDraftsAdapter draftsAdapter = (TopicDraftsAdapter)draftsRecyclerView.getAdapter();
						draftsAdapter.removeItemAtIndex(position);
						draftsAdapter.notifyItemRemoved(position);
					}
				});
			}
		};
		androidx.appcompat.app.AlertDialog alertDialog = DeskCommonUtil.getAlertDialog(AddEditTopicActivity.this,getString(R.string.DeskPortal_Label_delete_topic_alert_msg),onClickListener).create();
		alertDialog.show();
	}

	/**
	 * Total number of drafts as reported by the server's count, not the number of rows loaded so
	 * far; it drives the badge text and visibility.
	 */
	int alertCount;
	/**
	 * Posts to the UI thread so validation and the title watcher can both use it; the message id
	 * is resolved through getLocalisedString.
	 */
	private void showTitleError(final int errorMsg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setError(getLocalisedString(errorMsg));
				titleLayout.setErrorEnabled(true);
			}
		});
	}

	private ZohoDeskPrefUtil prefUtil;
	private CommunityIconUtil utils;
	private View loaderView;
	private String selectedSubCategoryId;
	/**
	 * Department last chosen in the spinner; it survives rotation and is preferred over categoryId
	 * when departments are reloaded.
	 */
	private String savedCategoryId;
	/**
	 * Category of the draft loaded from the list, compared with categoryId on submit.
	 */
	private String draftCategoryId;
	/**
	 * Sub-category last chosen or taken from a loaded topic; kept across rotation and used as a
	 * fallback match when sub-categories are reselected.
	 */
	private String savedSubCategoryId;


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("communityCategoryId", categoryId);
		outState.putString("communitySubCategoryId", selectedSubCategoryId);
		outState.putBoolean("isFromCommunity",isFromCommunity);
		outState.putInt("communityListPosition",selectedPosition);
		outState.putStringArrayList("tags", tags);
		outState.putString("type", topicType);
		outState.putString("communityTopicId",topicId);
		outState.putInt("eventType", eventType);
		outState.putString("title", String.valueOf(titleEditText.getText()));
		outState.putString("categoryIdOrientationChange",savedCategoryId);
		outState.putString("subCategoryIdOrientationChange",savedSubCategoryId);
		if (cameraUri != null) {
			outState.putString("camUri", cameraUri.toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void saveFromInstanceState(Bundle savedInstanceState) {
		super.saveFromInstanceState(savedInstanceState);
		categoryId = savedInstanceState.getString("communityCategoryId");
		selectedSubCategoryId = savedInstanceState.getString("communitySubCategoryId");
		selectedPosition = savedInstanceState.getInt("communityListPosition");
		tags = savedInstanceState.getStringArrayList("tags");
		topicType =  savedInstanceState.getString("type");
		eventType = savedInstanceState.getInt("eventType",0);
		topicId = savedInstanceState.getString("communityTopicId");
		savedCategoryId = savedInstanceState.getString("categoryIdOrientationChange");
		savedSubCategoryId = savedInstanceState.getString("subCategoryIdOrientationChange");

	}
	/**
	 * On a department choice the department becomes the target and the saved choice, then its
	 * sub-categories are read from the local database and wrapped in a LiveData whose value is
	 * already set, so the observer receives that list once the activity is active.
	 */
	private DeskLabelTextSpinner.OnItemChosenListener departmentChosenListener = new DeskLabelTextSpinner.OnItemChosenListener() {
		@Override
		public void onItemChosen(View labelView, AdapterView<?> adapterView, View itemView, int position, long id) {
			// The department is set as the target first, so it stays the target when no unlocked
			// sub-category replaces it below.
			categoryId = filteredCategories.get(position).getId();
			savedCategoryId = filteredCategories.get(position).getId();
			selectedPosition = position;
			MutableLiveData childCategoriesData = new MutableLiveData<>();
			childCategoriesData.setValue(topicDetailsViewModel.database.getSubCategories(filteredCategories.get(position).getId()));
			childCategoriesData.observe(AddEditTopicActivity.this, new Observer<List<CommunityCategoryEntity>>() {
				@Override
				public void onChanged(List<CommunityCategoryEntity> categoryEntities) {
					// Example: sub-categories A (locked), B and C give a spinner of B and C, with
					// filteredSubCategories holding B and C at indexes 0 and 1.
					if(categoryEntities.size()>0){
						ArrayList<CommunityCategoryEntity> filteredList = new ArrayList<>();
						List<String> subCategories = new ArrayList<>();
						for(int i=0;i<categoryEntities.size();i++){
							if(!categoryEntities.get(i).isLocked()) {
								subCategories.add(categoryEntities.get(i).getName());
								filteredList.add(categoryEntities.get(i));
							}
						}
						filteredSubCategories = filteredList;

						if(subCategories.size()>0) {
							subForumSpinner.setItemsArray(subCategories, false);
							subForumSpinner.setVisibility(View.VISIBLE);
							// Each row is checked against selectedSubCategoryId and then
							// savedSubCategoryId, and the first row matching either wins. Example:
							// with rows B and C, selected C and saved B, row 0 matches saved and B
							// is chosen.
							for (int i = 0; i < filteredSubCategories.size(); i++) {
								if (selectedSubCategoryId != null && selectedSubCategoryId.equals(filteredSubCategories.get(i).getId())) {
									subForumSpinner.setSelection(i);
									categoryId = filteredSubCategories.get(i).getId();
									return;
								}else if(savedSubCategoryId!=null && savedSubCategoryId.equals(filteredSubCategories.get(i).getId())){
									subForumSpinner.setSelection(i);
									categoryId = filteredSubCategories.get(i).getId();
									return;
								}
							}
							// With no match the first unlocked sub-category is chosen, so whenever
							// one exists the topic goes to a sub-category rather than the
							// department.
							categoryId = filteredSubCategories.get(0).getId();
							subForumSpinner.setSelection(0);
						}else{
							// All locked: the topic goes into the department, as below.
							subForumSpinner.setVisibility(View.INVISIBLE);
						}

					}else{
						// A department without sub-categories hides the second spinner and is
						// itself the target.
						subForumSpinner.setVisibility(View.INVISIBLE);
						categoryId = filteredCategories.get(position).getId();
					}
				}
			});
		}

		@Override
		public void onNothingChosen(View labelView, AdapterView<?> adapterView) {

		}
	};

	/**
	 * Loads the next page of drafts. The start index is the loaded count plus one, since the first
	 * page is requested from 1. Example: with 5 drafts loaded, the next request starts at 6.
	 */
	DeskLoadmoreAdapter.OnLoadMoreListener loadMoreListener = new DeskLoadmoreAdapter.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			int size = ((TopicDraftsAdapter)draftsRecyclerView.getAdapter()).topics.size() + 1 ;
			addEditTopicViewModel.getDraftTopics(size).observe(AddEditTopicActivity.this, new Observer<DeskTopicsList>() {
				@Override
				public void onChanged(DeskTopicsList draftsPage) {
					TopicDraftsAdapter draftsAdapter = (TopicDraftsAdapter) draftsRecyclerView.getAdapter();
					draftsAdapter.addTopics(draftsPage.getData());
					// The listener is set again on each page so the adapter keeps calling it for
					// later pages.
					draftsAdapter.setLoadMoreListener(loadMoreListener);
					// A page of exactly 5 means more may follow; a shorter page ends paging.
					draftsAdapter.setHasLoadMoreData(draftsPage.getData().size() == 5);
					draftsAdapter.setLoadMoreFinished();
				}
			});
		}
	};

	private DeskLabelTextSpinner subForumSpinner;
	/**
	 * Keeps categoryId on the chosen sub-category.
	 */
	private DeskLabelTextSpinner.OnItemChosenListener subForumChosenListener = new DeskLabelTextSpinner.OnItemChosenListener() {
		@Override
		public void onItemChosen(View labelView, AdapterView<?> adapterView, View itemView, int position, long id) {
			categoryId = filteredSubCategories.get(position).getId();
			// The chosen sub-category becomes the one to reselect, so a rotation keeps it.
			savedSubCategoryId = selectedSubCategoryId = filteredSubCategories.get(position).getId();
		}

		@Override
		public void onNothingChosen(View labelView, AdapterView<?> adapterView) {

		}
	};
	private EditText titleEditText;
	ArrayList<String> tags = new ArrayList<>();

	@Override
	protected void checkAndSend() {
		if (!validateInput()) {
			return;
		}
		if(TextUtils.isEmpty(topicId)) {
			// isdataloading makes onCreateOptionsMenu return false once the menu is rebuilt, so
			// the actions disappear while the request runs.
			isdataloading = true;
			supportInvalidateOptionsMenu();
			showLoader();
			addEditTopicViewModel.addOrUpdateTopic(null, subject, contentText, topicType, categoryId, isDraft, tags, DeskCommonUtil.getInstance().getAttachmentIdsListToSend(attachmentList)).observe(this, new Observer<DeskModelWrapper<CommunityTopicEntity>>() {
				@Override
				public void onChanged(DeskModelWrapper<CommunityTopicEntity> deskModelWrapper) {

					// On an error the failure message is shown through handleError, and the screen
					// still closes below, without setting a result.
					if (deskModelWrapper.getException() != null) {
						serverErrorMsgRes = R.string.DeskPortal_Toastmsg_topic_added_failure;
						handleError(deskModelWrapper.getException());
					} else if (deskModelWrapper.getData() != null) {
						triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_NEW_TOPIC, ZDeskEvents.Event.CLICK, sourceOfEvent, ZDeskEvents.ActionName.COMMUNITY_ADD_TOPIC_SUBMIT, null, null);
						Toast.makeText(AddEditTopicActivity.this, getString(R.string.DeskPortal_Toastmsg_topic_added_success), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// The created topic is returned to the caller as Gson JSON together with
						// the position and the edited flag.
						intent.putExtra("topic", new Gson().toJson(deskModelWrapper.getData()));
						intent.putExtra("position", position);
						intent.putExtra("isEdited", false);
						setResult(Activity.RESULT_OK, intent);
					}
					finish();
				}
			});
		}else{
			isdataloading = true;
			supportInvalidateOptionsMenu();
			showLoader();
			// Only a draft picked from the list can need a move, and only when its category no
			// longer matches categoryId.
			if(isDraftSelected&&(!categoryId.equals(draftCategoryId))){
				// The draft's category was changed, so move it before updating the topic
				MutableLiveData moveResult = new MutableLiveData<>();
				// TopicCallback delivers the move outcome into moveResult; the observer ignores
				// the value, so the update is sent whether the move worked or not.
				ZDPortalCommunityAPI.moveTopic(new TopicCallback(addEditTopicViewModel, moveResult), topicId, categoryId, null);
				moveResult.observe(this, new Observer<Object>() {
					@Override
					public void onChanged(Object objectDeskModelWrapper) {
						submitTopicUpdate();
					}
				});
			}else{
				submitTopicUpdate();
			}


		}
	}

	/**
	 * Sends the update with a null category, so a changed category only reaches the server through
	 * moveTopic. Success returns the topic as JSON; both success and failure close the screen.
	 */
	private void submitTopicUpdate() {
		addEditTopicViewModel.addOrUpdateTopic(topicId, subject, contentText, topicType, null, isDraft, tags, DeskCommonUtil.getInstance().getAttachmentIdsListToSend(attachmentList)).observe(AddEditTopicActivity.this, new Observer<DeskModelWrapper<CommunityTopicEntity>>() {
			@Override
			public void onChanged(DeskModelWrapper<CommunityTopicEntity> deskModelWrapper) {
				if (deskModelWrapper.getException() != null) {
					serverErrorMsgRes = R.string.DeskPortal_Toastmsg_topic_update_failure;
					handleError(deskModelWrapper.getException());
				} else if (deskModelWrapper.getData() != null) {
					triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_NEW_TOPIC, ZDeskEvents.Event.CLICK, sourceOfEvent, ZDeskEvents.ActionName.COMMUNITY_ADD_TOPIC_SUBMIT, null, null);
					Toast.makeText(AddEditTopicActivity.this, getString(R.string.DeskPortal_Toastmsg_topic_update_success), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("topic", new Gson().toJson(deskModelWrapper.getData()));
					intent.putExtra("position", position);
					intent.putExtra("isEdited", false);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	/**
	 * Starting type; a fresh start replaces it with the default type from preferences, and a
	 * loaded topic or the type menu replaces it later.
	 */
	private String topicType = "QUESTION";
	/**
	 * Hides the keyboard when a spinner is touched; returning false lets the spinner still handle
	 * the touch and open.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			checkAndHideKeyboard();

			return false;
		}
	};
	private int selectedPosition;
	private boolean isDraft;
	String topicId;
	/**
	 * True when the activity was recreated from saved state; it stops onCreate from clearing the
	 * editor and onCreateOptionsMenu from refilling the form from the intent, which would
	 * overwrite the restored edits.
	 */
	private boolean isRestored;

	@Override
	public void onBackPressed() {
		if(draftsRecyclerView.getVisibility()==View.VISIBLE){
			draftsRecyclerView.setVisibility(View.GONE);
			return;
		}
		if(TextUtils.isEmpty(titleEditText.getText().toString().trim())&&TextUtils.isEmpty(typedContent)&&attachmentList.isEmpty()) {
			super.onBackPressed();
			return;
		}
		showDialogOnBackPress(ZDeskEvents.ScreenName.COMMUNITY_NEW_TOPIC,sourceOfEvent, ZDeskEvents.ActionName.COMMUNITY_ADD_TOPIC_CANCEL);
	}

	/**
	 * Topic types allowed by preferences; when null, all four type items stay visible.
	 */
	JsonArray communityTypes;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		content.restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_topic);
		attachmentsLinearLayout = ((LinearLayout) findViewById(R.id.deskTicketAttachmentLayout));
		skipMenu = true;
		prefUtil = ZohoDeskPrefUtil.getInstance(getApplicationContext());
		utils = CommunityIconUtil.getInstance();
			Toolbar toolbar = findViewById(R.id.toolbar);
			// The light popup theme is applied only outside the dark theme.
			if(!DeskCommonUtil.isDarkTheme(this))
				toolbar.setPopupTheme(R.style.deskTheme_Light_PopupOverlay);
			setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		loaderView = findViewById(R.id.desk_sdk_topic_loader);
		eventType = getIntent().getIntExtra("eventType", 0);

		departmentSpinner = (DeskLabelTextSpinner) findViewById(R.id.desk_community_topic_department_spinner);
		departmentSpinner.setLabelText(getLocalisedString(R.string.DeskPortal_Helpcenter_section_subheading));
		departmentSpinner.setLabelColor(DeskCommonUtil.getInstance().getAccentColor(getApplicationContext()));
		departmentSpinner.setOnItemChosenListener(departmentChosenListener);
		departmentSpinner.getSpinner().setOnTouchListener(touchListener);
		departmentSpinner.getDivider().setVisibility(View.GONE);

		subForumSpinner = (DeskLabelTextSpinner) findViewById(R.id.desk_community_topic_sub_forum_spinner);
		subForumSpinner.setOnItemChosenListener(subForumChosenListener);
		subForumSpinner.setLabelText(getLocalisedString(R.string.DeskPortal_Community_Label_sub_category));
		subForumSpinner.setLabelColor(DeskCommonUtil.getInstance().getAccentColor(getApplicationContext()));
		subForumSpinner.getSpinner().setOnTouchListener(touchListener);
		subForumSpinner.getDivider().setVisibility(View.GONE);

		titleLayout = (TextInputLayout) findViewById(R.id.desk_sdk_community_topic_title_layout);
		titleLayout.getEditText().setOnFocusChangeListener(attachViewClearListener);
		draftsRecyclerView = (RecyclerView) findViewById(R.id.desk_sdk_community_topic_drafts);
		draftsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		TextView attachHeader = (TextView) findViewById(R.id.desk_sdk_attachment_bar);
		configureAttachHeader(attachHeader);
		attachmentsScrollView = (ScrollView) findViewById(R.id.deskTicketAttachmentScrollLayout);
		attachmentContainer = (LinearLayout) findViewById(R.id.deskTicketAttachmentLayout);

		DeskCommunityDatabase database = DeskCommunityDatabase.getInstance(getApplicationContext());
		// Both view models belong to this activity; the database is handed to
		// topicDetailsViewModel here because the spinner listeners and populateForm read it.
		topicDetailsViewModel = ViewModelProviders.of(AddEditTopicActivity.this).get(TopicDetailsViewModel.class);
		addEditTopicViewModel = ViewModelProviders.of(this).get(AddEditTopicViewModel.class);
		addEditTopicViewModel.contract = this;
		topicDetailsViewModel.database = database;

		titleEditText = (EditText) findViewById(R.id.desk_sdk_community_topic_title);
		ZDRichTextEditor editor = (ZDRichTextEditor) findViewById(R.id.desk_sdk_community_topic_content);
		configureWebView(editor);
		titleEditText.addTextChangedListener(titleWatcher);

		// After recreation the title comes straight from the bundle and the editor is refilled
		// from typedContent.
		if(savedInstanceState!=null){
			saveFromInstanceState(savedInstanceState);
			isRestored = true;
			titleEditText.setText(savedInstanceState.getString("title"));
			content.setThreadContent(typedContent, true);
		}else {
			// On a fresh start the sub-category from the intent also becomes
			// selectedSubCategoryId, so the department listener can reselect it.
			categoryId = getIntent().getStringExtra("communityCategoryId");
			initialSubCategoryId = getIntent().getStringExtra("communitySubCategoryId");
			selectedSubCategoryId = getIntent().getStringExtra("communitySubCategoryId");
			isFromCommunity = getIntent().getBooleanExtra("isFromCommunity", false);
			topicType = prefUtil.getCommunityDefaultType();
		}
		// Edit mode locks the category choice; the transparent CLEAR filter removes the spinner
		// backgrounds so they read as plain text.
		if (eventType == 1) {
			departmentSpinner.getSpinner().setEnabled(false);
			subForumSpinner.getSpinner().setEnabled(false);
			departmentSpinner.getSpinner().getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			subForumSpinner.getSpinner().getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			((TextView) findViewById(R.id.desk_title)).setText(R.string.DeskPortal_Community_Title_edit_topic);
			sourceOfEvent = ZDeskEvents.SourceOfTheEvent.COMMUNITY_EDIT_TOPIC;
		}

			// A new screen starts with an empty editor.
			if(!isRestored)
				content.setThreadContent("", true);
			// After rotation categoryId may hold a sub-category id, which is not in the department
			// list, so the saved department is preferred for the lookup.
			loadDepartments(!TextUtils.isEmpty(savedCategoryId)?savedCategoryId:categoryId);

		attachKeyboardListeners((ViewGroup) findViewById(R.id.desk_sdk_reply_layout));

		// Requests the first drafts page from index 1; only a non-empty page creates the adapter,
		// records the server's total for the badge and rebuilds the menu so the badge appears.
		this.addEditTopicViewModel.getDraftTopics(1).observe(this, new Observer<DeskTopicsList>() {
			@Override
			public void onChanged(DeskTopicsList draftsList) {
				if(draftsList!=null && draftsList.getData()!=null && draftsList.getData().size()>0){
					alertCount = draftsList.getCount();
					supportInvalidateOptionsMenu();

					TopicDraftsAdapter draftsAdapter = new TopicDraftsAdapter(draftsList.getData(), utils);
					draftsAdapter.setOnDraftsItemListener(AddEditTopicActivity.this);
					draftsRecyclerView.setAdapter(draftsAdapter);
					draftsAdapter.setLoadMoreListener(loadMoreListener);
					draftsAdapter.setHasLoadMoreData(draftsList.getData().size() == 5);
				}
			}
		});
		// Read at the end of onCreate; onPrepareOptionsMenu uses it to hide topic types that are
		// not allowed.
		communityTypes = prefUtil.getCommunityTypes();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.optionsMenu = menu;
		getMenuInflater().inflate(R.menu.activity_add_edit_topic, menu);
		SubMenu menuAddType = menu.findItem(R.id.desk_sdk_community_idea).getSubMenu();

		menuAddType.add(1, R.id.add_topic_type_discussion,0, DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_menu_discussion), getLocalisedString(R.string.DeskPortal_Community_topic_type_discussions),this));
		menuAddType.add(1,R.id.add_topic_type_question,1,DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_menu_questions), getLocalisedString(R.string.DeskPortal_Community_topic_type_question),this));
		menuAddType.add(1,R.id.add_topic_type_idea,2,DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_menu_idea), getLocalisedString(R.string.DeskPortal_Community_topic_type_idea),this));
		menuAddType.add(1,R.id.add_topic_type_problem,3,DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_menu_problem), getLocalisedString(R.string.DeskPortal_Community_topic_type_problem),this));
		menu.findItem(R.id.desk_sdk_community_idea).setIcon(CommunityIconUtil.getTopicTypeIcon(getApplicationContext(),topicType));

		menu.add(0,4,4,getLocalisedString(R.string.DeskPortal_Options_save_as_draft));
		menu.add(0,5,5,DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_tag), getLocalisedString(R.string.DeskPortal_Options_add_tags),this));
		// When tags already exist the tag item reads as edit instead of add.
		if(tags.size()>0){
			menu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_tag), getLocalisedString(R.string.DeskPortal_Options_edit_tag), this));}
		menu.add(0, com.zoho.desk.common.asap.base.R.id.open_camera,6,getLocalisedString(R.string.DeskPortal_Options_camera));
		menu.add(0, com.zoho.desk.common.asap.base.R.id.desk_ticket_attach_newfiles,7,getLocalisedString(R.string.DeskPortal_Options_attach_files));

		// Only a first creation fills the form from "forumData", so a restored edit keeps the
		// user's changes.
		if(eventType==1&&!isRestored) {
			Gson gson = new Gson();
			Type type = new TypeToken<CommunityTopicEntity>(){}.getType();
			String topicData= getIntent().getStringExtra("forumData");
			if(topicData!=null) {
				CommunityTopicEntity topic = gson.fromJson(topicData, type);
				populateForm(topic);
			}
		}

		// Returning false while a request runs keeps the menu from being shown.
		if(!isdataloading) {
			return super.onCreateOptionsMenu(menu);
		}else{
				return false;
			}
	}

	/**
	 * Fills the whole form from a topic: title with the cursor at its end, type icon, tags,
	 * attachments, category spinners and content. It sets topicId, so a later submit updates that
	 * topic instead of adding one.
	 */
	private void populateForm(final CommunityTopicEntity topic) {
		topicId = topic.getId();
		titleEditText.setText(topic.getSubject());
		if(!TextUtils.isEmpty(topic.getSubject())) {
			titleEditText.setSelection(topic.getSubject().length());
		}
		topicType=	topic.getType();
		// DISCUSSION is matched case-sensitively and the other types ignore case; a type that
		// matches none leaves the current icon unchanged.
		if(topicType.equals("DISCUSSION")){
			optionsMenu.findItem(R.id.desk_sdk_community_idea).setIcon(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_action_topic_type_discussion));
		}else if(topicType.equalsIgnoreCase("IDEA")){
			optionsMenu.findItem(R.id.desk_sdk_community_idea).setIcon(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_action_topic_type_idea));
		}else if(topicType.equalsIgnoreCase("PROBLEM")){
			optionsMenu.findItem(R.id.desk_sdk_community_idea).setIcon(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_action_topic_type_problem));
		}else if(topicType.equalsIgnoreCase("QUESTION")){
			optionsMenu.findItem(R.id.desk_sdk_community_idea).setIcon(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_action_topic_type_question));
		}

		// A loaded topic is submitted as a normal topic unless save-as-draft is picked again.
		isDraft = false;
		tags.clear();
		// The local list shadows the field; only tags with non-empty names are copied into the
		// field, which keeps its existing list object.
		final ArrayList<String> tags = new ArrayList<>();
		for(CommunityTopicTag topicTag: topic.getTags()){
			if(!TextUtils.isEmpty(topicTag.getName()))
				tags.add(topicTag.getName());
		}
		this.tags.addAll(tags);

		if(this.tags.size()>0){
            optionsMenu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_tag),
                    getLocalisedString(R.string.DeskPortal_Options_edit_tag), this));
        }else{
            optionsMenu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_tag),
                    getLocalisedString(R.string.DeskPortal_Options_add_tags), this));
        }

		// Existing attachments are replaced by the topic's; the header shows the count in
		// attachmentList after loading.
		attachmentList.clear();
		attachmentsScrollView.setVisibility(View.GONE);
		loadAttachment(topic.getAttachments());
		if(topic.getAttachments().size()>0) {
			attachmentsHeader.setVisibility(View.VISIBLE);
		}
		attachmentsHeader.setText(getString(R.string.DeskPortal_Label_form_attachments, attachmentList.size()));

		MutableLiveData categoryData = new MutableLiveData<>();
		// The topic's category is looked up in the local database. A top-level category selects
		// itself; a child sets the sub-category to reselect and then loads its parent department.
		// A category not found leaves the spinners unchanged.
		categoryData.setValue(topicDetailsViewModel.database.categoryDao().getCategoryById(topic.getCategoryId()));
		categoryData.observe(this, new Observer<CommunityCategoryEntity>() {
			@Override
			public void onChanged(CommunityCategoryEntity categoryEntity) {
				if (categoryEntity != null) {
					if(TextUtils.isEmpty(categoryEntity.getParentCategoryId())){
						loadDepartments(topic.getCategoryId());
					}else{
						selectedSubCategoryId = savedSubCategoryId = categoryEntity.getId();
						loadDepartments(categoryEntity.getParentCategoryId());
					}
				}
			}
		});

		typedContent = topic.getContent();
		content.setThreadContent(typedContent,true);

	}

	/**
	 * Observes the category list, keeps only unlocked categories in the department spinner and
	 * selects the one whose id matches, else the first. Example: categories X (locked), Y and Z
	 * with Z requested give a spinner of Y and Z, with index and selectedPosition 1.
	 */
	private void loadDepartments(final String selectedCategoryId) {
		topicDetailsViewModel.getCategories().observe(this, new Observer<DeskModelWrapper<ArrayList<CommunityCategoryEntity>>>() {
			@Override
			public void onChanged(DeskModelWrapper<ArrayList<CommunityCategoryEntity>> wrapper) {
				// A failed load or an empty category list means there is nowhere to post, so the
				// screen closes with a message.
				if (wrapper.getData() == null || wrapper.getData().isEmpty()) {
					finish();
					Toast.makeText(AddEditTopicActivity.this, getString(R.string.DeskPortal_Nodatamsg_communities), Toast.LENGTH_SHORT).show();
					return;
				}
				categoryWrapper = wrapper;
				List<String> categoryNames = new ArrayList<>();
				filteredCategories = new ArrayList<>();
				for (CommunityCategoryEntity categoryEntity : categoryWrapper.getData()) {
					if (!categoryEntity.isLocked()) {
						categoryNames.add(categoryEntity.getName());
						filteredCategories.add(categoryEntity);
					}
				}
				departmentSpinner.setItemsArray(categoryNames, false);
				departmentSpinner.setVisibility(View.VISIBLE);
				for (int i = 0; i < filteredCategories.size(); i++) {
					if (selectedCategoryId != null && selectedCategoryId.equals(filteredCategories.get(i).getId())) {
						departmentSpinner.setSelection(i);
						categoryId = filteredCategories.get(i).getId();
						selectedPosition = i;
						return;
					}
				}
				// A null or unmatched id falls back to the first unlocked category.
				departmentSpinner.setSelection(0);
				categoryId = filteredCategories.get(0).getId();
				selectedPosition = 0;
			}
		});
	}

	/**
	 * Runs on the UI thread, hides the keyboard and every part of the form and shows the loader;
	 * every request path ends by finishing the activity, so the form is not shown again.
	 */
	private void showLoader() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager manager=((InputMethodManager)AddEditTopicActivity.this.getSystemService(INPUT_METHOD_SERVICE));
					manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				titleLayout.setVisibility(View.GONE);
				content.setVisibility(View.GONE);
				attachmentsHeader.setVisibility(View.GONE);
				attachmentsScrollView.setVisibility(View.GONE);
				draftsRecyclerView.setVisibility(View.GONE);
				findViewById(R.id.spinner_wrapper).setVisibility(View.GONE);
				loaderView.setVisibility(View.VISIBLE);
			}
		});
	}

	private String subject;
	/**
	 * Checks run in order and the first failure stops: trimmed title present and at most 200
	 * characters, a category chosen, content present and no uploads still pending. On success it
	 * stores the trimmed subject and removes repeated tags.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
			showTitleError(R.string.DeskPortal_Errormsg_subject_empty);
			return false;
		}

		if (titleEditText.getText().toString().trim().length()>200) {
			showTitleError(R.string.DeskPortal_Errormsg_title_length_exceeds);
			return false;
		}

		// No category is shown by turning both spinner dividers red, with no message.
		if (TextUtils.isEmpty(categoryId)) {
			subForumSpinner.setDividerColor(Color.RED);
			departmentSpinner.setDividerColor(Color.RED);
			return false;
		}

		if (TextUtils.isEmpty(contentText)) {
			Toast.makeText(AddEditTopicActivity.this, getString(R.string.DeskPortal_Errormsg_content_empty), Toast.LENGTH_SHORT).show();
			return false;
		}

		// A positive count means uploads are still in progress, so submitting waits until they
		// finish.
		if (attachmentCount>0) {
			Toast.makeText(AddEditTopicActivity.this, getString(R.string.DeskPortal_Toastmsg_yet_to_upload_attachments), Toast.LENGTH_SHORT).show();
			return false;
		}

		subject = titleEditText.getText().toString().trim();

		// Repeats are compared ignoring case and the first spelling is kept. Example: Bug, bug and
		// UI become Bug and UI.
		ArrayList<String> distinctTags = new ArrayList<>();
		for (String str : tags) {
			boolean isDuplicate = false;
			for (int a = 0; a < distinctTags.size(); a++) {
				if (str.equalsIgnoreCase(distinctTags.get(a))) {
					isDuplicate = true;
					break;
				}
			}
			if (!isDuplicate) {
				distinctTags.add(str);
			}
		}
		tags = distinctTags;
		return true;
	}

	// Checks whether any two tags match, ignoring case and surrounding spaces
	static boolean hasDuplicateTags(String[] tagArray) {
		// Each pair is compared once after trimming and lowercasing. Example: " a" and "A " count
		// as duplicates.
		for (int i = 0; i < tagArray.length; i++) {
			for (int j = i + 1; j < tagArray.length; j++) {
				if (tagArray[i].trim().toLowerCase().equals(tagArray[j].trim().toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		FrameLayout rootView = (FrameLayout)menu.findItem(R.id.desk_ticket_notification).getActionView();
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndHideKeyboard();
				if(draftsRecyclerView.isShown()){
					draftsRecyclerView.setVisibility(View.GONE);
				}else{
					View currentFocus = getCurrentFocus();
					if(currentFocus!=null){
						currentFocus.clearFocus();
					}

					draftsRecyclerView.setVisibility(View.VISIBLE);
				}


			}
		});
		if(alertCount>0) {
			menu.findItem(R.id.desk_ticket_notification).setVisible(true);
		}
		if(eventType==1) {
			menu.findItem(R.id.desk_ticket_notification).setVisible(false);
			menu.findItem(4).setVisible(false);
			menu.findItem(5).setVisible(false);
		}

		((TextView)(rootView.findViewById(R.id.view_alert_count_textview))).setText(String.valueOf(alertCount));
		PackageManager packageManager = this.getPackageManager();
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			menu.findItem(com.zoho.desk.common.asap.base.R.id.open_camera).setVisible(false);
		}

		if (communityTypes != null) {
			// JsonPrimitive compares by value, so contains matches a string element equal to the
			// type name.
			if (!communityTypes.contains(new JsonPrimitive("DISCUSSION"))) {
				menu.findItem(R.id.add_topic_type_discussion).setVisible(false);
			}

			if (!communityTypes.contains(new JsonPrimitive("IDEA"))) {
				menu.findItem(R.id.add_topic_type_idea).setVisible(false);
			}

			if (!communityTypes.contains(new JsonPrimitive("QUESTION"))) {
				menu.findItem(R.id.add_topic_type_question).setVisible(false);
			}

			if (!communityTypes.contains(new JsonPrimitive("PROBLEM"))) {
				menu.findItem(R.id.add_topic_type_problem).setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		checkAndHideKeyboard();
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
			return true;
		}

		if(item.getItemId() == 4){
			// isDraft stays true for later submits until populateForm resets it.
			isDraft = true;
			content.getHtmlContent();
		}else if(item.getItemId() == 5) {
			View promptView = LayoutInflater.from(this).inflate(R.layout.layout_topic_add_edit_tag, null);
			androidx.appcompat.app.AlertDialog.Builder alertDialogBuilderUserInput = new androidx.appcompat.app.AlertDialog.Builder(this);
			if(DeskCommonUtil.isDarkTheme(this))
				alertDialogBuilderUserInput = new androidx.appcompat.app.AlertDialog.Builder( this,R.style.desk_AlertDialog_Dark);
			alertDialogBuilderUserInput.setView(promptView);
			final EditText userInput = (EditText) promptView
					.findViewById(R.id.editTextDialogUserInput);
			userInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Deletes the first character that is not a letter, digit, hyphen or comma and
					// returns; the deletion triggers this watcher again, so remaining bad
					// characters go one per call. Example: typing "a b" leaves "ab".
					if(s.length() > 0) {
						for (int i=0;i<s.length();i++){
							char currentCharter = s.charAt(i);
							if(!(currentCharter==',')){
								if(!Character.isAlphabetic(currentCharter)&&!Character.isDigit(currentCharter)&&currentCharter!='-'){
									userInput.getText().delete(i, i + 1);
									return;
								}
							}
						}
						// A leading comma is removed, and two commas at the end collapse into one.
						if(s.charAt(0) == ','){
							userInput.getText().delete(0,1);
							return;
						}
						if(s.length() >1&&(s.charAt(s.length()-1) == ',')&&s.charAt(s.length() - 2) == ','){
							userInput.getText().delete(s.length() - 2, s.length() - 1);
							return;
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Existing tags are shown joined by commas so they can be edited in place.
			if(tags.size()>0) {
				StringBuffer sb = new StringBuffer();
				for(String tag: tags){
					if(sb.length()>0){
						sb.append(",");
					}
					sb.append(tag);
				}
				userInput.setText(sb);
			}
			alertDialogBuilderUserInput.setCancelable(false);
			alertDialogBuilderUserInput
					.setNegativeButton(getLocalisedString(R.string.DeskPortal_Options_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

			// The positive button gets no listener here; its click handler is set on the button
			// itself in onShow and closes the dialog explicitly.
			alertDialogBuilderUserInput
					.setPositiveButton(getLocalisedString(R.string.DeskPortal_Options_done), null);

			// create alert dialog
			final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilderUserInput.create();
			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(final DialogInterface dialog) {
					View button = alertDialog.findViewById(android.R.id.button1);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tags are rebuilt from scratch: the text is split on commas, each
							// piece trimmed, and pieces already present ignoring case are skipped.
							// Example: "ui,UI , api" gives ui and api.
							tags = new ArrayList<>();
							if(userInput.getText().length()>0) {
								String tagsText = userInput.getText().toString();
								String[] tagPieces = tagsText.split(",");


								for(int i=0;i<tagPieces.length;i++){

									String currentTag = tagPieces[i].trim();
									int j;
									// The loop has an empty body and only finds the index of an
									// existing match; reaching the list size means the tag is new.
									for (j=0;j<tags.size()&&!currentTag.equalsIgnoreCase(tags.get(j));j++);

									if(j==tags.size())
										tags.add(currentTag);
								}
							}
                            // The tag item label follows whether any tags remain after editing.
                            if(tags.size()>0){
                                optionsMenu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_tag),
                                        getLocalisedString(R.string.DeskPortal_Options_edit_tag), AddEditTopicActivity.this));
                            }else{
                                optionsMenu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_tag),
                                        getLocalisedString(R.string.DeskPortal_Options_add_tags), AddEditTopicActivity.this));
                            }
							alertDialog.dismiss();
						}
					});
				}
			});
			alertDialog.show();
		}
		else if (item.getItemId() ==R.id.add_topic_type_discussion) {
			topicType="DISCUSSION";

		} else if (item.getItemId() ==R.id.add_topic_type_idea) {
			topicType="IDEA";

		} else if (item.getItemId() ==R.id.add_topic_type_problem) {
			topicType="PROBLEM";

		} else if (item.getItemId() ==R.id.add_topic_type_question) {
			topicType="QUESTION";
		}
		// Also runs for items that did not change the type, where it just sets the same icon
		// again.
		optionsMenu.findItem(R.id.desk_sdk_community_idea).setIcon(CommunityIconUtil.getTopicTypeIcon(getApplicationContext(),topicType));
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows title errors while typing: empty asks for a title, and more than 200 trimmed
	 * characters shows the length error.
	 */
	private TextWatcher titleWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(s.toString().trim())) {
				showTitleError(R.string.DeskPortal_Lable_add_title);
			} else if(s.toString().trim().length()>200){
				showTitleError(R.string.DeskPortal_Errormsg_title_length_exceeds);
			} else {
				titleLayout.setErrorEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		if(getCurrentFocus()==null)
			titleEditText.requestFocus();
	}
	@Override
	public void uploadAttachments(String fileName, final String token, final Uri fileUri, final View attachmentLayoutView, final int attachIndex, final View progressView) {
		addEditTopicViewModel.uploadAttachment(token, fileUri, attachIndex).observe(AddEditTopicActivity.this, new Observer<DeskAttachmentModelWrapper>() {
            @Override
            public void onChanged(DeskAttachmentModelWrapper deskAttachmentModelWrapper) {
            	if (deskAttachmentModelWrapper.getException() != null) {
                    serverErrorMsgRes = R.string.DeskPortal_Errormsg_upload_attachment_general;
                    handleError(deskAttachmentModelWrapper.getException());
                    // A failed upload is dropped from the pending list and its row is removed; the
                    // list hides only when no row is left. The pending count still goes down so
                    // validateInput does not wait on it.
                    attachmentListTobeUploaded.remove((Integer) deskAttachmentModelWrapper.getAttachIndex());
                    attachmentsLinearLayout.removeView(progressView);
                    attachmentsLinearLayout.setVisibility(attachmentsLinearLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                    uploadAttachmentIndex++;
                    attachmentCount--;
                } else if (deskAttachmentModelWrapper.getData() != null) {
                    if (attachmentListTobeUploaded.get(deskAttachmentModelWrapper.getAttachIndex()) != null) {
                        attachmentListTobeUploaded.remove((Integer) deskAttachmentModelWrapper.getAttachIndex());
                        attachmentList.put(uploadAttachmentIndex, deskAttachmentModelWrapper.getData());
                        progressView.findViewById(R.id.desk_sdk_upload_progress).setVisibility(View.GONE);
                        uploadAttachmentIndex++;
                        attachmentCount--;
                    } else {
                        uploadAttachmentIndex++;
                    }
                }
                // The header counts pending and finished attachments together.
                attachmentsHeader.setText(getString(R.string.DeskPortal_Label_form_attachments, (attachmentListTobeUploaded.size()+attachmentList.size())));
            }
        });
	}

	@Override
	public void sendAction() {
		content.getHtmlContent();
	}
}
