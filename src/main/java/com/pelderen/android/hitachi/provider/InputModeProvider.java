/*
 * Lists the inputs of the speakers in the current AllPlay zone as selectable items. getInstance
 * creates one shared instance on first use. getContent takes the current zone from PlayToManager,
 * walks each player that supports input selection and adds one InputModeItem per input, marking
 * the lead player's active input as selected. searchContent does not search and returns null.
 */
package com.pelderen.android.hitachi.provider;

import android.content.Context;
import android.util.Log;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.manager.PlayToManager;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.InputModeItem;
import com.pelderen.android.hitachi.model.InputModeSearchRequest;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.List;

public class InputModeProvider implements IInputModeProvider
{
	private static final String TAG = "InputModeProvider";
	
	private static InputModeProvider sInstance = null;
	
	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static InputModeProvider getInstance()
	{
		if (sInstance == null)
		{
	        synchronized (InputModeProvider.class)
	        {
	            if (sInstance == null)
	            {
	            	sInstance = new InputModeProvider();
	            }
	        } 
		}
		return sInstance;
	}
	
	@Override
	public IContentModel getContent(Context context, IContentAction contentAction, IContentModel modelToAppendTo) throws ContentProviderException
	{
		// Only InputModeSearchRequest is accepted, so callers must route requests by type;
		// anything else throws.
		if (!(contentAction instanceof InputModeSearchRequest))
		{
			throw new ContentProviderException ("contentAction is not a InputModeSearchRequest");
		}

		ContentList result = null;
		
        PlayToManager manager = PlayToManager.getInstance();
        Zone currentZone = manager.getCurrentZone();

        // With no zone, or a zone without input-selector support, result stays null and null is
        // returned rather than an empty list.
        if (currentZone == null || !currentZone.isInputSelectorModeSupported())
        {
        	//TODO:ERROR_HANDLING
        }
		else
		{
            result = new ContentList();
    		DataList listResult = result.getDataList();
    		List<Player> players = currentZone.getPlayers();
            for(Player player : players)
            {
				if(player.isInputSelectorModeSupported())
				{
					// Only the lead player's items can be marked selected; if two players are both
					// on input "AUX", just the lead's "AUX" item is selected.
					boolean isLeadPlayer = player.equals(currentZone.getLeadPlayer());
		            if (isLeadPlayer)
		            {
		            	Log.e(TAG, "[getContent] leadPlayer=" + player.getDisplayName() + " input=" + player.getActiveInputSelector());
		            }
					List<String> inputs = player.getInputSelectorList();
					for (String input:inputs)
					{
						// One item per player and input pair, added in player order and then input
						// order; two supporting players with three inputs each give six items.
						InputModeItem item = new InputModeItem (player.getID(), player.getDisplayName(), input);
						Log.e(TAG, "[getContent] player=" + player.getDisplayName() + " input=" + input);
						if (isLeadPlayer && input.equals(player.getActiveInputSelector()))
						{
							item.setSelected(true);
						}
						listResult.addItem(item);
					}
				}
			}
		}
		return result;
	}

	@Override
	public IContentModel searchContent(Context context, IContentAction contentAction, String searchQuery) throws ContentProviderException
	{
		return null;
	}

}
