/*
 * Shows four radio-style rows for choosing an invitation's event type and keeps the choice in the
 * shared MainActivity.model_main. Row clicks, the first setup in onCreateView, onResume and a
 * message whose what is 555 all lead to selectEventType. That method lights one radio image and
 * dims the other three, stores the code (1111, 2222, 3333 or 4444) in the model and clears
 * Fragment_Create_Invitation.isFragmentSetuped. Clicks only take effect while
 * Fragment_Create_Invitation.isSelectedEventType is false.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.util.MMI_Util;

public class Fragment_Event_type extends Fragment
{

	private Activity activity;
	private ImageView img_radio_aniversary, img_radio_birthday, img_radio_marriage, img_radio_other;
	private LinearLayout layout_aniversary, layout_birthday, layout_marraige, layout_other;
	/**
	 * Static so that code holding no reference to this fragment can post to it; each onCreateView
	 * replaces it with a handler bound to the thread that created the view.
	 */
	public static Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_event_type, container, false);
		activity = getActivity();
		// initView has to run before the listeners and before the first selectEventType call,
		// because selectEventType uses the radio images directly and would otherwise find them
		// null.
		initView(rootView);
		MMI_Util.showGoogleAdd(activity);
		onClickListner();
		// Redraws the radios from whatever event type the model holds at that moment, so a change
		// made to the model elsewhere shows up without recreating the view.
		handler = new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				if (msg.what == 555)
				{
					selectEventType(MainActivity.model_main.getEVENT_TYPE());
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
		// An event type of 0 means nothing has been chosen yet. Marriage becomes the default and,
		// through selectEventType, is written back to the model.
		if (MainActivity.model_main.getEVENT_TYPE() == 0)
		{
			selectEventType(1111);
		}
		else
		{
			selectEventType(MainActivity.model_main.getEVENT_TYPE());
		}
		return rootView;
	}

	private void onClickListner()
	{
		layout_marraige.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// While Fragment_Create_Invitation.isSelectedEventType is true, all four rows
				// ignore taps and the stored type stays as it is.
				if(!Fragment_Create_Invitation.isSelectedEventType){
					selectEventType(1111);
				}
			}
		});

		layout_birthday.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(!Fragment_Create_Invitation.isSelectedEventType){
					selectEventType(2222);
				}
			}
		});

		layout_aniversary.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(!Fragment_Create_Invitation.isSelectedEventType){
					selectEventType(3333);
				}
			}
		});

		layout_other.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(!Fragment_Create_Invitation.isSelectedEventType){
					selectEventType(4444);
				}
			}
		});

	}

	/**
	 * A code other than the four known ones leaves the images and the model untouched but still
	 * reaches the flag reset at the end. For example, a call with 0 changes nothing on screen and
	 * only sets isFragmentSetuped to false.
	 */
	private void selectEventType(int eventType)
	{
		Log.e("position", eventType + "");
		if (eventType == 1111)
		{
			img_radio_marriage.setImageResource(R.drawable.btn_radio_active);
			img_radio_birthday.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_aniversary.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_other.setImageResource(R.drawable.btn_radio_inactive);
			MainActivity.model_main.setEVENT_TYPE(1111);
		}
		else if (eventType == 2222)
		{
			img_radio_marriage.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_birthday.setImageResource(R.drawable.btn_radio_active);
			img_radio_aniversary.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_other.setImageResource(R.drawable.btn_radio_inactive);
			MainActivity.model_main.setEVENT_TYPE(2222);

		}
		else if (eventType == 3333)
		{
			img_radio_marriage.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_birthday.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_aniversary.setImageResource(R.drawable.btn_radio_active);
			img_radio_other.setImageResource(R.drawable.btn_radio_inactive);
			MainActivity.model_main.setEVENT_TYPE(3333);

		}
		else if (eventType == 4444)
		{
			img_radio_marriage.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_birthday.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_aniversary.setImageResource(R.drawable.btn_radio_inactive);
			img_radio_other.setImageResource(R.drawable.btn_radio_active);
			MainActivity.model_main.setEVENT_TYPE(4444);

		}
		Fragment_Create_Invitation.isFragmentSetuped=false;
	}

	private void initView(View rootView)
	{
		img_radio_marriage = (ImageView) rootView.findViewById(R.id.imageViewMarriage);
		img_radio_birthday = (ImageView) rootView.findViewById(R.id.imageViewBirthday);
		img_radio_aniversary = (ImageView) rootView.findViewById(R.id.imageViewAniversary);
		img_radio_other = (ImageView) rootView.findViewById(R.id.imageViewOther);

		layout_marraige = (LinearLayout) rootView.findViewById(R.id.layout1);
		layout_birthday = (LinearLayout) rootView.findViewById(R.id.layout2);
		layout_aniversary = (LinearLayout) rootView.findViewById(R.id.layout3);
		layout_other = (LinearLayout) rootView.findViewById(R.id.layout4);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A stored 0 means no type has been chosen, so the radios keep their current images.
		if (MainActivity.model_main.getEVENT_TYPE() != 0)
		{
			selectEventType(MainActivity.model_main.getEVENT_TYPE());
		}
	}
}
