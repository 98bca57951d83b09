/*
 * Help screen that lists prize-claiming instructions. A TakePrizeInstructionAdapter fills the
 * layout's list view, and onCreate sets the title and status bar.
 */
package com.welrivio.shengzhuanbao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.TakePrizeInstructionAdapter;

@Route(path = "/app/TakePrizeInstructionlActivity")
public class TakePrizeInstructionlActivity
  extends MainOtherBaseActivity
{
  private ListView itemListView;
  private TakePrizeInstructionAdapter takePrizeInstructionAdapter;
  
  @Override
  protected int initLayout()
  {
    return R.layout.activity_take_prize_instruction;
  }
  
  @Override
  protected void initViews()
  {
    this.itemListView = ((ListView)findViewById(R.id.items));
  }
  
  @Override
  protected void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    setStatusBarColor();
    setTopTitie(R.string.take_prize_instruction);
    // The adapter is built from the context alone, so the list does not depend on any intent data.
    this.takePrizeInstructionAdapter = new TakePrizeInstructionAdapter(this);
    this.itemListView.setAdapter(this.takePrizeInstructionAdapter);
  }
}
