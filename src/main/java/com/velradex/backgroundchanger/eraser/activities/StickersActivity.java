/*
 * Shows a tabbed sticker picker and downloads missing sticker packs into per-category folders
 * under app storage. onCreate sets each folder path, builds the dialogs and starts a one-shot
 * background job whose result goes to StickersCallback on the main thread. loadStickerFolders and
 * setupPager turn the folders found on disk into one tab each, after a general tab and before an
 * optional download tab fed by the packs list that addPacksForFolder fills. Choosing a
 * downloadable pack puts its missing files in pendingUrls and starts a second job ending in
 * StickerDownloadCallback. Choosing a sticker returns its tab, position and path as the activity
 * result.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.velradex.backgroundchanger.eraser.BirthdayStickerFragment;
import com.velradex.backgroundchanger.eraser.CharacterStickerFragment;
import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;
import com.velradex.backgroundchanger.eraser.ExpressionStickerFragment;
import com.velradex.backgroundchanger.eraser.FlowerStickerFragment;
import com.velradex.backgroundchanger.eraser.LoveStickerFragment;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.SmileyStickerFragment;
import com.velradex.backgroundchanger.eraser.StickerFragment;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.background.MediaUtils;
import app.background.PresetRecord;
import app.background.TargetClickListener;

import callbacks.StickerDownloadCallback;
import app.listeners.StickersCallback;
import app.listeners.ValueMapper;

import adapters.FragmentTabAdapter;

import app.dorveto.TaskDispatcher;

import callbacks.StickerListener;
import app.files.FileNameComparator;
import app.base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class StickersActivity extends BaseActivity implements StickerListener, DownloadStickerFragment.StickerSelectListener
{
	/**
	 * The banner slot and banner that StickersActivityAdListener fills once an ad loads; onDestroy
	 * empties the slot and destroys the banner.
	 */
	public FrameLayout adContainer;
	public AdView adView;
	/**
	 * Weak reference to this activity, used as the context of both dialogs; onDestroy clears it
	 * and sets it to null.
	 */
	public WeakReference<Context> contextRef;

	public static final int DEFAULT_TAB = 0;

	/**
	 * The six category folder names. They match the switch cases in setupPager and
	 * addPacksForFolder and the folder suffixes built in onCreate. setupPager compares the number
	 * of folders found on disk with this array's length to decide whether a download tab is
	 * needed.
	 */
	public final String[] stickerFolders = new String[]{".BirthdayStickers", ".CharacterStickers", ".ExpressionStickers", ".FlowerStickers", ".LoveStickers", ".SmileyStickers"};
	public final int[] packIcons = new int[]{R.drawable.birthday_more, R.drawable.birthday_set2icon, R.drawable.character_more, R.drawable.character_set2icon, R.drawable.expression_more, R.drawable.expression_set2icon, R.drawable.love_more, R.drawable.love_set2icon, R.drawable.flower_set2icon, R.drawable.flower_more, R.drawable.smiley_set2icon, R.drawable.smiley_more};
	/**
	 * Pack records for packs that still lack at least one file on disk. addPacksForFolder appends
	 * to it and DownloadStickerFragment.newInstance receives it. If it is non-empty, setupPager
	 * always adds the download tab.
	 */
	public final ArrayList<PresetRecord> packs = new ArrayList<>();

	/**
	 * Set when setupPager adds the matching category tab, so a folder name that shows up twice in
	 * stickerFolderNames gets only one tab.
	 */
	public boolean birthdayAdded;
	public boolean characterAdded;
	public boolean expressionAdded;
	public boolean flowerAdded;
	public boolean loveAdded;
	public boolean smileyAdded;

	/**
	 * Twelve ids, two per category, parallel by index with packTitles. The same strings are the
	 * cases in onStickerSelected(PresetRecord, String) and the labels set in addPacksForFolder.
	 */
	public final String[] packIds = new String[]{"birthday1", "birthday2", "character1", "character2", "expression1", "expression2", "love1", "love2", "flower1", "flower2", "smiley1", "smiley2"};
	/**
	 * Pack titles, parallel by index with packIds.
	 */
	public final String[] packTitles = new String[]{"Stickers Pack-1", "Stickers Pack-2", "Stickers Pack-3", "Stickers Pack-4", "Stickers Pack-5", "Stickers Pack-6", "Stickers Pack-7", "Stickers Pack-8", "Stickers Pack-9", "Stickers Pack-10", "Stickers Pack-11", "Stickers Pack-12"};

	/**
	 * Nine sticker URLs per pack. The text after the last slash is the file name looked for on
	 * disk, so a URL ending in /10.png matches a file named 10.png in the category folder.
	 */
	public final String[] birthdayUrl1 = new String[]{"https://assets.example/stickers/birthday/1.png", "https://assets.example/stickers/birthday/2.png", "https://assets.example/stickers/birthday/3.png", "https://assets.example/stickers/birthday/4.png", "https://assets.example/stickers/birthday/5.png", "https://assets.example/stickers/birthday/6.png", "https://assets.example/stickers/birthday/7.png", "https://assets.example/stickers/birthday/8.png", "https://assets.example/stickers/birthday/9.png"};
	public final String[] birthdayUrl2 = new String[]{"https://assets.example/stickers/birthday/10.png", "https://assets.example/stickers/birthday/11.png", "https://assets.example/stickers/birthday/12.png", "https://assets.example/stickers/birthday/13.png", "https://assets.example/stickers/birthday/14.png", "https://assets.example/stickers/birthday/15.png", "https://assets.example/stickers/birthday/16.png", "https://assets.example/stickers/birthday/17.png", "https://assets.example/stickers/birthday/18.png"};

	public final String[] characterUrl1 = new String[]{"https://assets.example/stickers/characters/1.png", "https://assets.example/stickers/characters/2.png", "https://assets.example/stickers/characters/3.png", "https://assets.example/stickers/characters/4.png", "https://assets.example/stickers/characters/5.png", "https://assets.example/stickers/characters/6.png", "https://assets.example/stickers/characters/7.png", "https://assets.example/stickers/characters/8.png", "https://assets.example/stickers/characters/9.png"};
	public final String[] characterUrl2 = new String[]{"https://assets.example/stickers/characters/10.png", "https://assets.example/stickers/characters/11.png", "https://assets.example/stickers/characters/12.png", "https://assets.example/stickers/characters/13.png", "https://assets.example/stickers/characters/14.png", "https://assets.example/stickers/characters/15.png", "https://assets.example/stickers/characters/16.png", "https://assets.example/stickers/characters/17.png", "https://assets.example/stickers/characters/18.png"};

	public final String[] expressionUrl1 = new String[]{"https://assets.example/stickers/expressions/1.png", "https://assets.example/stickers/expressions/2.png", "https://assets.example/stickers/expressions/3.png", "https://assets.example/stickers/expressions/4.png", "https://assets.example/stickers/expressions/5.png", "https://assets.example/stickers/expressions/6.png", "https://assets.example/stickers/expressions/7.png", "https://assets.example/stickers/expressions/8.png", "https://assets.example/stickers/expressions/9.png"};
	public final String[] expressionUrl2 = new String[]{"https://assets.example/stickers/expressions/10.png", "https://assets.example/stickers/expressions/11.png", "https://assets.example/stickers/expressions/12.png", "https://assets.example/stickers/expressions/13.png", "https://assets.example/stickers/expressions/14.png", "https://assets.example/stickers/expressions/15.png", "https://assets.example/stickers/expressions/16.png", "https://assets.example/stickers/expressions/17.png", "https://assets.example/stickers/expressions/18.png"};

	public final String[] flowerUrl1 = new String[]{"https://assets.example/stickers/flowers/1.png", "https://assets.example/stickers/flowers/2.png", "https://assets.example/stickers/flowers/3.png", "https://assets.example/stickers/flowers/4.png", "https://assets.example/stickers/flowers/5.png", "https://assets.example/stickers/flowers/6.png", "https://assets.example/stickers/flowers/7.png", "https://assets.example/stickers/flowers/8.png", "https://assets.example/stickers/flowers/9.png"};
	public final String[] flowerUrl2 = new String[]{"https://assets.example/stickers/flowers/10.png", "https://assets.example/stickers/flowers/11.png", "https://assets.example/stickers/flowers/12.png", "https://assets.example/stickers/flowers/13.png", "https://assets.example/stickers/flowers/14.png", "https://assets.example/stickers/flowers/15.png", "https://assets.example/stickers/flowers/16.png", "https://assets.example/stickers/flowers/17.png", "https://assets.example/stickers/flowers/18.png"};

	public final String[] loveUrl1 = new String[]{"https://assets.example/stickers/love/1.png", "https://assets.example/stickers/love/2.png", "https://assets.example/stickers/love/3.png", "https://assets.example/stickers/love/4.png", "https://assets.example/stickers/love/5.png", "https://assets.example/stickers/love/6.png", "https://assets.example/stickers/love/7.png", "https://assets.example/stickers/love/8.png", "https://assets.example/stickers/love/9.png"};
	public final String[] loveUrl2 = new String[]{"https://assets.example/stickers/love/10.png", "https://assets.example/stickers/love/11.png", "https://assets.example/stickers/love/12.png", "https://assets.example/stickers/love/13.png", "https://assets.example/stickers/love/14.png", "https://assets.example/stickers/love/15.png", "https://assets.example/stickers/love/16.png", "https://assets.example/stickers/love/17.png", "https://assets.example/stickers/love/18.png"};

	public final String[] smileyUrl1 = new String[]{"https://assets.example/stickers/smiley/1.png", "https://assets.example/stickers/smiley/2.png", "https://assets.example/stickers/smiley/3.png", "https://assets.example/stickers/smiley/4.png", "https://assets.example/stickers/smiley/5.png", "https://assets.example/stickers/smiley/6.png", "https://assets.example/stickers/smiley/7.png", "https://assets.example/stickers/smiley/8.png", "https://assets.example/stickers/smiley/9.png"};
	public final String[] smileyUrl2 = new String[]{"https://assets.example/stickers/smiley/10.png", "https://assets.example/stickers/smiley/11.png", "https://assets.example/stickers/smiley/12.png", "https://assets.example/stickers/smiley/13.png", "https://assets.example/stickers/smiley/14.png", "https://assets.example/stickers/smiley/15.png", "https://assets.example/stickers/smiley/16.png", "https://assets.example/stickers/smiley/17.png", "https://assets.example/stickers/smiley/18.png"};

	/**
	 * Scratch list of URLs still to download. findMissingUrls and queueMissingUrls each clear it
	 * and refill it, so it has to be read right after the call that filled it.
	 */
	public final ArrayList<String> pendingUrls = new ArrayList<>();
	/**
	 * Names of sticker folders under stickersRootDir, in FileNameComparator order, as filled by
	 * loadStickerFolders.
	 */
	public final ArrayList<String> stickerFolderNames = new ArrayList<>();

	/**
	 * Root of all sticker folders, set in onCreate. It must be set before loadStickerFolders runs,
	 * because new File(null) throws and that exception is caught and printed.
	 */
	public String stickersRootDir;
	public TabLayout tabLayout;
	public FragmentTabAdapter pagerAdapter;
	public ViewPager viewPager;
	public Dialog sheetDialog;
	/**
	 * Tab index of the download tab: 1 when no sticker folders exist, otherwise the folder count
	 * plus one.
	 */
	public int downloadTabPosition;
	public String birthdayDir;
	public String characterDir;
	public String expressionDir;
	public String flowerDir;
	public String loveDir;
	public String smileyDir;

	/**
	 * Tab index of each category tab, recorded by setupPager when that tab is added.
	 */
	public int birthdayPosition;
	public int characterPosition;
	public int smileyPosition;
	public int expressionPosition;
	public int flowerPosition;
	public int lovePosition;
	/**
	 * The pack chosen in onStickerSelected(PresetRecord, String). Its id and target folder are
	 * stored in the next two fields for the download job to read.
	 */
	public PresetRecord selectedPack;
	public String selectedPackId;
	public File currentDir;
	/**
	 * Non-cancelable spinner dialog showing the processing text, built in onCreate.
	 */
	public Dialog progressDialog;

	/**
	 * Holds both background subscriptions so that onDestroy can dispose them together.
	 */
	public CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Fragments keyed by tab index, so getFragment can reach the fragment of a given tab.
	 */
	public final SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();

	/**
	 * Builds a new adapter on every call, reloads the folder list and sets the adapter on
	 * viewPager at the end, even if building a tab threw. Example: if stickerFolderNames is
	 * [".FlowerStickers", ".SmileyStickers"], flower goes to tab 1, smiley to tab 2, and the
	 * download tab goes to 3 because 2 differs from 6.
	 */
	public static void setupPager(StickersActivity activity, ViewPager viewPager)
	{
		activity.pagerAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager());

		activity.loadStickerFolders();

		try
		{
			// With no sticker folders on disk, the picker always has exactly two tabs: the general
			// tab at 0 and the download tab at 1.
			if (activity.stickerFolderNames.size() == 0)
			{
				StickerFragment stickerFragment = new StickerFragment();

				activity.pagerAdapter.addFragment(stickerFragment, "GENERAL");

				activity.fragmentsByPosition.put(0, stickerFragment);

				DownloadStickerFragment downloadFragment = DownloadStickerFragment.newInstance(activity.packs);

				activity.pagerAdapter.addFragment(downloadFragment, "DOWNLOAD");

				activity.fragmentsByPosition.put(1, downloadFragment);

				activity.downloadTabPosition = 1;
			}
			else
			{
				StickerFragment stickerFragment = new StickerFragment();

				activity.pagerAdapter.addFragment(stickerFragment, "GENERAL");

				activity.fragmentsByPosition.put(0, stickerFragment);

				// each existing sticker folder gets its own tab, right after the general one
				for (int position = 0; position < activity.stickerFolderNames.size(); ++position)
				{
					// A category tab's index is its folder index plus one, so tab order follows
					// stickerFolderNames. A name ending in Stickers that matches none of the cases
					// adds no tab but still uses up an index.
					switch (activity.stickerFolderNames.get(position))
					{
						case ".SmileyStickers":

							// The *Added flags give each category at most one tab per build;
							// StickerDownloadCallback clears them before it builds again.
							if (activity.smileyAdded)

								continue;

							try
							{
								activity.smileyAdded = true;

								SmileyStickerFragment smileyFragment = new SmileyStickerFragment();

								activity.pagerAdapter.addFragment(smileyFragment, "SMILEY");

								activity.fragmentsByPosition.put(position + 1, smileyFragment);

								activity.smileyPosition = position + 1;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							break;

						case ".FlowerStickers":

							if (activity.flowerAdded)

								continue;

							try
							{
								activity.flowerAdded = true;

								FlowerStickerFragment flowerFragment = new FlowerStickerFragment();

								activity.pagerAdapter.addFragment(flowerFragment, "FLOWER");

								activity.fragmentsByPosition.put(position + 1, flowerFragment);

								activity.flowerPosition = position + 1;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							break;

						case ".LoveStickers":

							if (activity.loveAdded)

								continue;

							try
							{
								activity.loveAdded = true;

								LoveStickerFragment loveFragment = new LoveStickerFragment();

								activity.pagerAdapter.addFragment(loveFragment, "LOVE");

								activity.fragmentsByPosition.put(position + 1, loveFragment);

								activity.lovePosition = position + 1;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							break;

						case ".ExpressionStickers":

							if (activity.expressionAdded)

								continue;

							try
							{
								activity.expressionAdded = true;

								ExpressionStickerFragment expressionFragment = new ExpressionStickerFragment();

								activity.pagerAdapter.addFragment(expressionFragment, "EXPRESSION");

								activity.fragmentsByPosition.put(position + 1, expressionFragment);

								activity.expressionPosition = position + 1;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							break;

						case ".CharacterStickers":

							if (activity.characterAdded)

								continue;

							try
							{
								activity.characterAdded = true;

								CharacterStickerFragment characterFragment = new CharacterStickerFragment();

								activity.pagerAdapter.addFragment(characterFragment, "CHARACTER");

								activity.fragmentsByPosition.put(position + 1, characterFragment);

								activity.characterPosition = position + 1;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							break;

						case ".BirthdayStickers":

							if (activity.birthdayAdded)

								continue;

							try
							{
								activity.birthdayAdded = true;

								BirthdayStickerFragment birthdayFragment = new BirthdayStickerFragment();

								activity.pagerAdapter.addFragment(birthdayFragment, "BIRTHDAY");

								activity.fragmentsByPosition.put(position + 1, birthdayFragment);

								activity.birthdayPosition = position + 1;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							break;
					}
				}

				// the download tab is shown while some sticker folder or pack is still missing
				if (activity.stickerFolderNames.size() != activity.stickerFolders.length || !activity.packs.isEmpty())
				{
					try
					{
						DownloadStickerFragment downloadFragment = DownloadStickerFragment.newInstance(activity.packs);

						activity.pagerAdapter.addFragment(downloadFragment, "DOWNLOAD");

						// The download tab index is the folder count plus one, the slot right
						// after the last possible category tab.
						activity.fragmentsByPosition.put(activity.stickerFolderNames.size() + 1, downloadFragment);

						activity.downloadTabPosition = activity.stickerFolderNames.size() + 1;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		viewPager.setAdapter(activity.pagerAdapter);
	}


	/**
	 * For a known pack id, makes sure the category folder exists and fills pendingUrls with every
	 * file of that pack's nine that is not yet on disk. It then starts the download job. For an
	 * unknown id the switch does nothing, so pendingUrls and currentDir keep their earlier
	 * contents and the job still starts.
	 */
	@Override
	public final void onStickerSelected(PresetRecord pack, String selectedPackId)
	{
		try
		{
			selectedPack = pack;

			this.selectedPackId = selectedPackId;

			switch (selectedPackId)
			{
				case "birthday1":

					currentDir = new File(birthdayDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(birthdayDir, birthdayUrl1);

					break;

				case "birthday2":

					currentDir = new File(birthdayDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(birthdayDir, birthdayUrl2);

					break;

				case "character1":

					currentDir = new File(characterDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(characterDir, characterUrl1);

					break;

				case "character2":

					currentDir = new File(characterDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(characterDir, characterUrl2);

					break;

				case "expression1":

					currentDir = new File(expressionDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(expressionDir, expressionUrl1);

					break;

				case "expression2":

					currentDir = new File(expressionDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(expressionDir, expressionUrl2);

					break;

				case "flower1":

					currentDir = new File(flowerDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(flowerDir, flowerUrl1);

					break;

				case "flower2":

					currentDir = new File(flowerDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(flowerDir, flowerUrl2);

					break;

				case "love1":

					currentDir = new File(loveDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(loveDir, loveUrl1);

					break;

				case "love2":

					currentDir = new File(loveDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(loveDir, loveUrl2);

					break;

				case "smiley1":

					currentDir = new File(smileyDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(smileyDir, smileyUrl1);

					break;

				case "smiley2":

					currentDir = new File(smileyDir);

					if (!currentDir.exists())

						currentDir.mkdirs();

					queueMissingUrls(smileyDir, smileyUrl2);

					break;

				default:
					break;
			}

			CompositeDisposable disposables = this.disposables;

			// Observable.just emits once. TaskDispatcher maps that value on an IO thread, and the
			// result reaches StickerDownloadCallback on the main thread.
			Observable observable = Observable.just("").map(new TaskDispatcher(this, 5))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());

			StickerDownloadCallback downloadCallback = new StickerDownloadCallback(this);

			observable.subscribe(downloadCallback);

			// The callback is itself the subscription; adding it lets onDestroy cancel a download
			// still in flight.
			disposables.add(downloadCallback);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * For one category folder, checks both of its packs in turn. Each pack missing at least one
	 * file gets a record with its icon, id and title appended to packs. This relies on
	 * findMissingUrls leaving pendingUrls non-empty whenever any file is absent. Names matching no
	 * case are ignored, and calling it twice for the same folder appends the records again.
	 */
	public final void addPacksForFolder(String folderName)
	{
		switch (folderName)
		{
			case ".BirthdayStickers":

				try
				{
					findMissingUrls(birthdayDir, birthdayUrl1);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.birthday_more;

							pack.label = "birthday1";

							pack.tag = "Stickers Pack-1";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					findMissingUrls(birthdayDir, birthdayUrl2);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.birthday_set2icon;

							pack.label = "birthday2";

							pack.tag = "Stickers Pack-2";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			case ".CharacterStickers":

				try
				{
					findMissingUrls(characterDir, characterUrl1);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.character_more;

							pack.label = "character1";

							pack.tag = "Stickers Pack-3";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					findMissingUrls(characterDir, characterUrl2);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.character_set2icon;

							pack.label = "character2";

							pack.tag = "Stickers Pack-4";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			case ".ExpressionStickers":

				try
				{
					findMissingUrls(expressionDir, expressionUrl1);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.expression_more;

							pack.label = "expression1";

							pack.tag = "Stickers Pack-5";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					findMissingUrls(expressionDir, expressionUrl2);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.expression_set2icon;

							pack.label = "expression2";

							pack.tag = "Stickers Pack-6";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			case ".LoveStickers":

				try
				{
					findMissingUrls(loveDir, loveUrl1);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.love_more;

							pack.label = "love1";

							pack.tag = "Stickers Pack-9";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					findMissingUrls(loveDir, loveUrl2);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.love_set2icon;

							pack.label = "love2";

							pack.tag = "Stickers Pack-10";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			case ".FlowerStickers":

				try
				{
					findMissingUrls(flowerDir, flowerUrl1);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.flower_more;

							pack.label = "flower1";

							pack.tag = "Stickers Pack-7";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					findMissingUrls(flowerDir, flowerUrl2);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.flower_set2icon;

							pack.label = "flower2";

							pack.tag = "Stickers Pack-8";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			case ".SmileyStickers":

				try
				{
					findMissingUrls(smileyDir, smileyUrl1);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.smiley_more;

							pack.label = "smiley1";

							pack.tag = "Stickers Pack-11";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					findMissingUrls(smileyDir, smileyUrl2);

					if (pendingUrls.size() > 0)
					{
						try
						{
							PresetRecord pack = new PresetRecord();

							pack.number = R.drawable.smiley_set2icon;

							pack.label = "smiley2";

							pack.tag = "Stickers Pack-12";

							packs.add(pack);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupActivity();

		// The fullscreen flag goes on before setContentView, so the layout is built against the
		// fullscreen window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.stickers_layout);

		try
		{
			View top_view = findViewById(R.id.top_view);

			// When a status-bar height is known, the top spacer is sized to it and painted white;
			// otherwise the spacer is removed from layout.
			if (BackgroundChangerApplication.statusBarHeight > 0)
			{
				top_view.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;

				top_view.setBackgroundColor(getResources().getColor(R.color.white));
			}
			else top_view.setVisibility(View.GONE);

			contextRef = new WeakReference<Context>(this);

			adContainer = findViewById(R.id.ad_view_container);

			// Posting the runnable delays it until after the container's current layout pass.
			adContainer.post(new app.listeners.PostedLayoutRunnable(this, 5));

			tabLayout = findViewById(R.id.tabs);

			// Each category path is this root plus "/." and the folder name and a trailing slash.
			// The names are the same as in stickerFolders, so the switch cases find their folders.
			stickersRootDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos";

			birthdayDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.BirthdayStickers/";

			characterDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.CharacterStickers/";

			expressionDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.ExpressionStickers/";

			flowerDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.FlowerStickers/";

			loveDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.LoveStickers/";

			smileyDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.SmileyStickers/";

			viewPager = findViewById(R.id.viewpager);

			// The sheet dialog can't be dismissed by back or by touching outside it.
			sheetDialog = new Dialog(contextRef.get(), R.style.MaterialDialogSheet);

			sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			sheetDialog.setCancelable(false);

			sheetDialog.setCanceledOnTouchOutside(false);

			View back = findViewById(R.id.back);

			back.setOnClickListener(new TargetClickListener(this, 2));

			progressDialog = new Dialog(contextRef.get());

			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View progressDialogView = inflater.inflate(R.layout.custom_progressbar, null);

			progressDialog.setContentView(progressDialogView);

			if (progressDialog.getWindow() != null)
			{
				// Window layout attributes are in pixels, so the spinner dialog is a fixed 400 by
				// 400 pixel square whatever the screen density.
				progressDialog.getWindow().getAttributes().width = 400;

				progressDialog.getWindow().getAttributes().height = 400;

				progressDialog.getWindow().setGravity(Gravity.CENTER);

				progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}

			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			TextView progressBarTextView = progressDialog.findViewById(R.id.textView1);

			progressBarTextView.setTypeface(null, Typeface.BOLD);

			progressBarTextView.setText(R.string.processing);

			CompositeDisposable disposables = this.disposables;

			// Same pattern as the download job: a single emission mapped by ValueMapper on an IO
			// thread and delivered to StickersCallback on the main thread, with the subscription
			// kept for disposal.
			Observable observable = Observable.just("").map(new ValueMapper(this, 2))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());

			StickersCallback stickersCallback = new StickersCallback(this);

			observable.subscribe(stickersCallback);

			disposables.add(stickersCallback);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Checks only whether a pack is incomplete. It clears pendingUrls and creates the folder if
	 * needed. An empty or unlistable folder queues all URLs; otherwise it stops at the first
	 * missing file. Example: a folder holding 1.png and 2.png checked against files 1 to 9 leaves
	 * only the URL for 3.png queued. If every file is present, pendingUrls ends up empty.
	 */
	public final void findMissingUrls(String dir, String[] urls)
	{
		try
		{
			pendingUrls.clear();

			File path = new File(dir);

			if (!path.exists())

				path.mkdirs();

			File[] files = path.listFiles();

			if (files == null || files.length == 0)
			{
				try
				{
					// Removes the empty folder just created, so that loadStickerFolders, which
					// lists every entry ending in Stickers, doesn't give it a tab.
					path.delete();

					Collections.addAll(pendingUrls, urls);

					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// stops at the first missing file; callers only check whether anything is missing
				try
				{
					for (String url : urls)
					{
						String name = url.substring(url.lastIndexOf("/") + 1);

						boolean found = false;

						for (File file : files)
						{
							if (file.getName().equals(name))
							{
								found = true;

								break;
							}
						}

						if (!found)
						{
							pendingUrls.add(url);

							return;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Refills stickerFolderNames from the root's children sorted by FileNameComparator. It keeps
	 * entries whose names are longer than 8 characters and end in "Stickers", with no check that
	 * the entry is a directory. ".LoveStickers" (13 characters) is kept, while a name of exactly
	 * "Stickers" is not.
	 */
	public final void loadStickerFolders()
	{
		try
		{
			stickerFolderNames.clear();

			File file = new File(stickersRootDir);

			if (!file.exists())

				file.mkdirs();

			File[] files = file.listFiles();

			if (files != null && files.length > 0)
			{
				Arrays.sort(files, FileNameComparator.INSTANCE);

				for (File folder : files)
				{
					String fileName = folder.getName();

					if (fileName.length() > 8 && fileName.substring(fileName.length() - 8).equals("Stickers"))

						stickerFolderNames.add(folder.getName());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * SparseArray.get returns null for an index that has no fragment stored.
	 */
	public final Fragment getFragment(int position)
	{
		return fragmentsByPosition.get(position);
	}


	/**
	 * Queues every missing URL, where findMissingUrls stops at the first one, and it leaves an
	 * empty folder in place. Example: a folder holding 1.png to 4.png, checked against files 1 to
	 * 9, ends with the five URLs for 5.png to 9.png in pendingUrls.
	 */
	public final void queueMissingUrls(String dir, String[] urls)
	{
		try
		{
			pendingUrls.clear();

			File path = new File(dir);

			if (!path.exists())

				path.mkdirs();

			File[] files = path.listFiles();

			if (files == null || files.length == 0)
			{
				Collections.addAll(pendingUrls, urls);
			}
			else
			{
				for (String url : urls)
				{
					String name = url.substring(url.lastIndexOf("/") + 1);

					boolean found = false;

					for (File file : files)
					{
						if (file.getName().equals(name))
						{
							found = true;

							break;
						}
					}

					if (!found)
					{
						pendingUrls.add(url);
					}

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Returns the chosen sticker to the caller under the extras "fromWhichTab", "clickPosition"
	 * and "path" with RESULT_OK, then closes the picker.
	 */
	@Override
	public final void onStickerSelected(int position, String fromWhichTab, String path)
	{
		try
		{
			Intent intent = new Intent();

			intent.putExtra("fromWhichTab", fromWhichTab);

			intent.putExtra("clickPosition", position);

			intent.putExtra("path", path);

			setResult(Activity.RESULT_OK, intent);

			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		try
		{
			if (contextRef != null)
			{
				contextRef.clear();

				contextRef = null;
			}

			// Disposing cancels any background job still running, so its callback doesn't run on a
			// destroyed activity. The field is then set to null, so a second onDestroy skips it.
			if (disposables != null)
			{
				disposables.dispose();

				disposables = null;
			}

			if (adContainer != null)

				adContainer.removeAllViews();

			if (adView != null)
			{
				adView.destroy();

				adView = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Back finishes the activity and then still passes the key event to the superclass.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:

				finish();

				break;
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// Reads the tab saved by onSaveInstanceState; getInt gives 0 if the key is missing.
		if (viewPager != null)

			viewPager.setCurrentItem(savedInstanceState.getInt("POSITION"));
	}


	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Saves the selected tab index under "POSITION" so that onRestoreInstanceState can select
		// the same tab again.
		outState.putInt("POSITION", tabLayout.getSelectedTabPosition());
	}
}
