/*
 * Tab host that shows one of five fragments in R.id.content, chosen by the checked RadioButton in
 * rg_tab. Each fragment is created the first time its tab is picked, then kept in a field and
 * reused. init attaches no fragment itself, so the content area changes only when a change of
 * checked tab reaches the listener.
 */
package com.et.chinaqiyun.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.fragments.AboutMeFragment;
import com.et.chinaqiyun.fragments.BenDiFragment;
import com.et.chinaqiyun.fragments.CoalFragment;
import com.et.chinaqiyun.fragments.LingDanFragment;
import com.et.chinaqiyun.fragments.WuLiuSFragment;

public class MainActivity extends FragmentActivity {

	private RadioGroup rg_tab;
	private RadioButton coal_tab,bendi_tab,lingdan_tab,wuliu_tab,me_tab;
	private Fragment coal_Frag, bendi_Frag, lingdan_Frag,wuliu_Frag,me_Frag;
	private FragmentManager fm = getSupportFragmentManager(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_acitivity_main);

		init();
	}

	private void init() {
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		coal_tab = (RadioButton) findViewById(R.id.coal_tab);
		bendi_tab = (RadioButton) findViewById(R.id.bendi_tab);
		lingdan_tab = (RadioButton) findViewById(R.id.lingdan_tab);
		wuliu_tab = (RadioButton) findViewById(R.id.wuliu_tab);
		me_tab = (RadioButton) findViewById(R.id.me_tab);

		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkID) {
				// A new transaction is begun on every change and committed at the end, even when
				// the id matches no tab and nothing was replaced.
				FragmentTransaction transaction = fm.beginTransaction();
				switch (checkID) {
				case R.id.coal_tab:
					// replace swaps out whatever fragment is in the container. The cached instance
					// is put back the next time this tab is chosen.
					if (coal_Frag == null) {
						coal_Frag = new CoalFragment();
					}
					transaction.replace(R.id.content, coal_Frag);

					break;
				case R.id.bendi_tab:
					if (bendi_Frag == null) {
						bendi_Frag = new BenDiFragment();
					}
					transaction.replace(R.id.content, bendi_Frag);

					break;
				case R.id.lingdan_tab:
					if (lingdan_Frag == null) {
						lingdan_Frag = new LingDanFragment();
					}
					transaction.replace(R.id.content, lingdan_Frag);
					break;

				case R.id.wuliu_tab:
					if (wuliu_Frag == null) {
						wuliu_Frag = new WuLiuSFragment();
					}
					transaction.replace(R.id.content, wuliu_Frag);
					break;
					
				case R.id.me_tab:
					if (me_Frag == null) {
						me_Frag = new AboutMeFragment();
					}
					transaction.replace(R.id.content, me_Frag);
					break;

				default:
					break;
				}
				transaction.commit();
			}
		});

	}
}
