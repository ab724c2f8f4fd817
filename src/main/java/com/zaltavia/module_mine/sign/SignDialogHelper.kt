/*
 * Builds and drives a seven-day sign-in dialog. showSignDialog inflates the layout and passes it
 * to fillSignDialog, which draws each day cell from its rule's status and is_coin, attaches a
 * click listener chosen by status, and then either clicks one signable cell itself or switches the
 * dialog to its can't-sign state. startSignRequest stores the sign target in this object's shared
 * fields and starts a rewarded video ad. AdDialogCallback reacts to the ad's events and, once
 * requesting is true, reaches doSignIn, which posts the sign request with an MD5 digest and hands
 * the reply to SignInfoObserver.
 */
package com.zaltavia.module_mine.sign

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.SignReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.VideoAdManager3
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.R
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.view.dialog.AccountNewDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Being an object, its fields exist once per process, so a second startSignRequest overwrites the
 * position, source and gate of any sign flow still waiting on its ad.
 */
object SignDialogHelper {

   /**
    * Builds the dialog in AccountDialogStyle, fills it, locks it against casual dismissal and
    * shows it sized to its content.
    */
   @SuppressLint("SetTextI18n")
   fun showSignDialog(context: Context, data: SignInfoData.BusData) {
      val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle);
      val dialog: AlertDialog = builder.create()
      val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null)
      // fillSignDialog may already run a cell's listener through performClick, so that listener
      // runs before the dialog is on screen.
      fillSignDialog(dialog, view, data)
      // Neither back presses nor outside touches close the dialog; closing is left to the
      // listeners on its own views.
      dialog.setCanceledOnTouchOutside(false)
      dialog.setCancelable(false)
      dialog.setView(view)
      // Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the window wraps the inflated
      // layout.
      dialog.window?.setLayout(-2, -2)
      dialog.show()
   }
   
   /**
    * Binds seven day cells from data.rules. Each cell's look and listener depend on that
    * day's status. The method then auto-clicks one cell or switches to the can't-sign state.
    */
   @SuppressLint("SetTextI18n")
   fun fillSignDialog(dialog: AlertDialog, view: View, data: SignInfoData.BusData) {
      // Every id must exist in the layout passed in, or the typed findViewById results are null
      // and the first use of each one throws.
      val tvTitle: TextView = view.findViewById(R.id.tv_title)
      val tvDaySum: TextView = view.findViewById(R.id.tv_day_sum)
      
      val llFirst: LinearLayout = view.findViewById(R.id.ll_first_bg)
      val tvFirst: TextView = view.findViewById(R.id.tv_first_amount)
      val tvFirst1: TextView = view.findViewById(R.id.tv_first_amount1)
      val ivFirst: ImageView = view.findViewById(R.id.iv_first)
      val ivFirstFore: ImageView = view.findViewById(R.id.iv_first_fore)
      
      val llSecond: LinearLayout = view.findViewById(R.id.ll_second_bg)
      val tvSecond: TextView = view.findViewById(R.id.tv_second_amount)
      val tvSecond1: TextView = view.findViewById(R.id.tv_second_amount1)
      val ivSecond: ImageView = view.findViewById(R.id.iv_second)
      val ivSecondFore: ImageView = view.findViewById(R.id.iv_second_fore)
      
      val llThird: LinearLayout = view.findViewById(R.id.ll_third_bg)
      val tvThird: TextView = view.findViewById(R.id.tv_third_amount)
      val tvThird1: TextView = view.findViewById(R.id.tv_third_amount1)
      val ivThird: ImageView = view.findViewById(R.id.iv_third)
      val ivThirdFore: ImageView = view.findViewById(R.id.iv_third_fore)
      
      val llFourth: LinearLayout = view.findViewById(R.id.ll_fourth_bg)
      val tvFourth: TextView = view.findViewById(R.id.tv_fourth_amount)
      val tvFourth1: TextView = view.findViewById(R.id.tv_fourth_amount1)
      val ivFourth: ImageView = view.findViewById(R.id.iv_fourth)
      val ivFourthFore: ImageView = view.findViewById(R.id.iv_fourth_fore)
      
      val llFifth: LinearLayout = view.findViewById(R.id.ll_fifth_bg)
      val tvFifth: TextView = view.findViewById(R.id.tv_fifth_amount)
      val tvFifth1: TextView = view.findViewById(R.id.tv_fifth_amount1)
      val ivFifth: ImageView = view.findViewById(R.id.iv_fifth)
      val ivFifthFore: ImageView = view.findViewById(R.id.iv_fifth_fore)
      
      val llSixth: LinearLayout = view.findViewById(R.id.ll_sixth_bg)
      val tvSixth: TextView = view.findViewById(R.id.tv_sixth_amount)
      val tvSixth1: TextView = view.findViewById(R.id.tv_sixth_amount1)
      val ivSixth: ImageView = view.findViewById(R.id.iv_sixth)
      val ivSixthFore: ImageView = view.findViewById(R.id.iv_sixth_fore)
      
      // The seventh cell has no second amount text and no foreground image, and ivSeventh is never
      // loaded here, so only its label and background change.
      val llSeventh: LinearLayout = view.findViewById(R.id.ll_seventh_bg)
      val tvSeventh: TextView = view.findViewById(R.id.tv_seventh_amount)
      val ivSeventh: ImageView = view.findViewById(R.id.iv_seventh)
      
      // flCanSign and tvCanNotSign are the two bottom states; the method ends by hiding the first
      // and showing the second when no cell gets clicked.
      val tvCanNotSign: TextView = view.findViewById(R.id.tv_no_can_sign)
      val flCanSign: FrameLayout = view.findViewById(R.id.fl_can_sign)
      val tvSign: TextView = view.findViewById(R.id.tv_sign)
      val tvGiveUpSign: TextView = view.findViewById(R.id.tv_give_up_sign)
      
      // The server fields are interpolated exactly as given, so any null is printed literally.
      tvTitle.text = "连续签到7天最高赚${data.continuitySevenDayAmount}元"
      tvDaySum.text = "您已签到${data.continuity_day}天，再坚持${data.balance_day}天领取签到福利"
      
      // This listener is set before the cells so it is already in place when an auto-click below
      // runs.
      tvGiveUpSign.setOnClickListener(DismissDialogClickListener(dialog))
      
      // rules must hold at least seven entries or indexing throws IndexOutOfBoundsException;
      // entries after the seventh are ignored.
      val list = data.rules
      val oneItem = list[0]
      val twoItem = list[1]
      val threeItem = list[2]
      val fourItem = list[3]
      val fiveItem = list[4]
      val sixItem = list[5]
      val sevenItem = list[6]
      
      // is_coin == 1 gives the coin-suffixed label, and any other value, including 0, gives the
      // yuan label.
      if (sevenItem.is_coin == 1) {
         tvSeventh.text = "最高20元 保底${sevenItem.amount}金币"
      } else {
         tvSeventh.text = "最高20元 保底${sevenItem.amount}元"
      }
      
      // For every day, status 0 shows a white cell with a hint listener, 1 and 2 show a gray cell
      // that cannot be clicked, 3 shows a white cell with the foreground image and an early-sign
      // listener, and 4 shows a white cell with a sign-now listener. Any other status leaves the
      // layout's defaults and no listener.
      when (oneItem.status) {
         0 -> {
            // Unsigned look: white background, no secondary amount and no foreground badge.
            llFirst.setBackgroundResource(R.drawable.shape_sign_white)
            tvFirst1.text = ""
            ivFirstFore.visibility = View.GONE
            if (oneItem.is_coin == 1) {
               Glide.with(ivFirst).load(R.drawable.dialog_sign_coin).into(ivFirst)
               tvFirst.text = "${oneItem.amount}金币"
            } else {
               Glide.with(ivFirst).load(R.drawable.dialog_sign_red_package).into(ivFirst)
               tvFirst.text = "${oneItem.amount}元"
            }
            llFirst.setOnClickListener(PreviousDayToastListener)
            
         }
         // Signed look: a gray background and the "signed" icons.
         1 -> {
            llFirst.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivFirstFore.visibility = View.GONE
            if (oneItem.is_coin == 1) {
               Glide.with(ivFirst).load(R.drawable.dialog_signed_coin).into(ivFirst)
               tvFirst.text = "${oneItem.amount}金币"
               tvFirst1.text = ""
            } else {
               Glide.with(ivFirst).load(R.drawable.dialog_signed_money).into(ivFirst)
               tvFirst.text = "${oneItem.amount}元"
               // Only money rewards repeat the raw amount in the second text; coin rewards clear
               // it.
               tvFirst1.text = oneItem.amount
            }
            // A listener set later through setOnClickListener would make the view clickable again.
            llFirst.isClickable = false
         }
         // Drawn exactly like status 1; the two only differ in the can't-sign message chosen after
         // the loops.
         2 -> {
            llFirst.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivFirstFore.visibility = View.GONE
            if (oneItem.is_coin == 1) {
               Glide.with(ivFirst).load(R.drawable.dialog_signed_coin).into(ivFirst)
               tvFirst.text = "${oneItem.amount}金币"
               tvFirst1.text = ""
            } else {
               Glide.with(ivFirst).load(R.drawable.dialog_signed_money).into(ivFirst)
               tvFirst.text = "${oneItem.amount}元"
               tvFirst1.text = oneItem.amount
            }
            llFirst.isClickable = false
         }
         // Status 3 is the only case that makes the foreground image visible.
         3 -> {
            llFirst.setBackgroundResource(R.drawable.shape_sign_white)
            tvFirst1.text = ""
            ivFirstFore.visibility = View.VISIBLE
            if (oneItem.is_coin == 1) {
               Glide.with(ivFirst).load(R.drawable.dialog_sign_coin).into(ivFirst)
               tvFirst.text = "${oneItem.amount}金币"
            } else {
               Glide.with(ivFirst).load(R.drawable.dialog_sign_red_package).into(ivFirst)
               tvFirst.text = "${oneItem.amount}元"
            }
            // Day one's early-sign listener gets only its own cell and item, because there is no
            // previous day to pass.
            llFirst.setOnClickListener(SignDialogListener(llFirst, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, oneItem, dialog, view))
         }
         // Same drawing as status 0 but without the badge; the listener is what makes the cell
         // signable.
         4 -> {
            llFirst.setBackgroundResource(R.drawable.shape_sign_white)
            tvFirst1.text = ""
            ivFirstFore.visibility = View.GONE
            if (oneItem.is_coin == 1) {
               Glide.with(ivFirst).load(R.drawable.dialog_sign_coin).into(ivFirst)
               tvFirst.text = "${oneItem.amount}金币"
            } else {
               Glide.with(ivFirst).load(R.drawable.dialog_sign_red_package).into(ivFirst)
               tvFirst.text = "${oneItem.amount}元"
            }
            // Sign-now listeners for days one to six get the following day's item and cell, so
            // they can act on the next cell.
            llFirst.setOnClickListener(SignWhiteListener(llFirst, twoItem, llSecond, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, oneItem, dialog, view))
         }
      }
      
      // Day two repeats day one's drawing; only the listeners change, and they now also receive
      // day one's data.
      when (twoItem.status) {
         0 -> {
            llSecond.setBackgroundResource(R.drawable.shape_sign_white)
            tvSecond1.text = ""
            ivSecondFore.visibility = View.GONE
            if (twoItem.is_coin == 1) {
               Glide.with(ivSecond).load(R.drawable.dialog_sign_coin).into(ivSecond)
               tvSecond.text = "${twoItem.amount}金币"
            } else {
               Glide.with(ivSecond).load(R.drawable.dialog_sign_red_package).into(ivSecond)
               tvSecond.text = "${twoItem.amount}元"
            }
            // Day two's status-0 hint uses a different shared listener object from day one's.
            llSecond.setOnClickListener(PreviousDayHintListener)
            
         }
         1 -> {
            llSecond.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivSecondFore.visibility = View.GONE
            if (twoItem.is_coin == 1) {
               Glide.with(ivSecond).load(R.drawable.dialog_signed_coin).into(ivSecond)
               tvSecond.text = "${twoItem.amount}金币"
               tvSecond1.text = ""
            } else {
               Glide.with(ivSecond).load(R.drawable.dialog_signed_money).into(ivSecond)
               tvSecond.text = "${twoItem.amount}元"
               tvSecond1.text = twoItem.amount
            }
            llSecond.isClickable = false
         }
         2 -> {
            llSecond.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivSecondFore.visibility = View.GONE
            if (twoItem.is_coin == 1) {
               Glide.with(ivSecond).load(R.drawable.dialog_signed_coin).into(ivSecond)
               tvSecond.text = "${twoItem.amount}金币"
               tvSecond1.text = ""
            } else {
               Glide.with(ivSecond).load(R.drawable.dialog_signed_money).into(ivSecond)
               tvSecond.text = "${twoItem.amount}元"
               tvSecond1.text = twoItem.amount
            }
            llSecond.isClickable = false
         }
         3 -> {
            llSecond.setBackgroundResource(R.drawable.shape_sign_white)
            tvSecond1.text = ""
            ivSecondFore.visibility = View.VISIBLE
            if (twoItem.is_coin == 1) {
               Glide.with(ivSecond).load(R.drawable.dialog_sign_coin).into(ivSecond)
               tvSecond.text = "${twoItem.amount}金币"
            } else {
               Glide.with(ivSecond).load(R.drawable.dialog_sign_red_package).into(ivSecond)
               tvSecond.text = "${twoItem.amount}元"
            }
            // From day two on, early-sign listeners get the previous day's item and cell.
            llSecond.setOnClickListener(EarlySignListener(llSecond, oneItem, llFirst, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, twoItem, dialog, view))
         }
         4 -> {
            llSecond.setBackgroundResource(R.drawable.shape_sign_white)
            tvSecond1.text = ""
            ivSecondFore.visibility = View.GONE
            if (twoItem.is_coin == 1) {
               Glide.with(ivSecond).load(R.drawable.dialog_sign_coin).into(ivSecond)
               tvSecond.text = "${twoItem.amount}金币"
            } else {
               Glide.with(ivSecond).load(R.drawable.dialog_sign_red_package).into(ivSecond)
               tvSecond.text = "${twoItem.amount}元"
            }
            // From day two on, sign-now listeners also get the previous day's item, for example
            // day one here.
            llSecond.setOnClickListener(SignNowListener(llSecond, threeItem, llThird, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, twoItem, oneItem, dialog, view))
         }
      }
      
      // Days three to six follow the same five-status drawing as days one and two.
      when (threeItem.status) {
         0 -> {
            llThird.setBackgroundResource(R.drawable.shape_sign_white)
            tvThird1.text = ""
            ivThirdFore.visibility = View.GONE
            if (threeItem.is_coin == 1) {
               Glide.with(ivThird).load(R.drawable.dialog_sign_coin).into(ivThird)
               tvThird.text = "${threeItem.amount}金币"
            } else {
               Glide.with(ivThird).load(R.drawable.dialog_sign_red_package).into(ivThird)
               tvThird.text = "${threeItem.amount}元"
            }
            // From day three on, status-0 listeners are built with the previous day's item.
            llThird.setOnClickListener(NotYetTimeListener(twoItem))
            
         }
         1 -> {
            llThird.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivThirdFore.visibility = View.GONE
            if (threeItem.is_coin == 1) {
               Glide.with(ivThird).load(R.drawable.dialog_signed_coin).into(ivThird)
               tvThird.text = "${threeItem.amount}金币"
               tvThird1.text = ""
            } else {
               Glide.with(ivThird).load(R.drawable.dialog_signed_money).into(ivThird)
               tvThird.text = "${threeItem.amount}元"
               tvThird1.text = threeItem.amount
            }
            llThird.isClickable = false
         }
         2 -> {
            llThird.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivThirdFore.visibility = View.GONE
            if (threeItem.is_coin == 1) {
               Glide.with(ivThird).load(R.drawable.dialog_signed_coin).into(ivThird)
               tvThird.text = "${threeItem.amount}金币"
               tvThird1.text = ""
            } else {
               Glide.with(ivThird).load(R.drawable.dialog_signed_money).into(ivThird)
               tvThird.text = "${threeItem.amount}元"
               tvThird1.text = threeItem.amount
            }
            llThird.isClickable = false
         }
         3 -> {
            llThird.setBackgroundResource(R.drawable.shape_sign_white)
            tvThird1.text = ""
            ivThirdFore.visibility = View.VISIBLE
            if (threeItem.is_coin == 1) {
               Glide.with(ivThird).load(R.drawable.dialog_sign_coin).into(ivThird)
               tvThird.text = "${threeItem.amount}金币"
            } else {
               Glide.with(ivThird).load(R.drawable.dialog_sign_red_package).into(ivThird)
               tvThird.text = "${threeItem.amount}元"
            }
            // Day three's early-sign listener gets day two's item and cell.
            llThird.setOnClickListener(EarlySignAltListener(llThird, twoItem, llSecond, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, threeItem, dialog, view))
         }
         4 -> {
            llThird.setBackgroundResource(R.drawable.shape_sign_white)
            tvThird1.text = ""
            ivThirdFore.visibility = View.GONE
            if (threeItem.is_coin == 1) {
               Glide.with(ivThird).load(R.drawable.dialog_sign_coin).into(ivThird)
               tvThird.text = "${threeItem.amount}金币"
            } else {
               Glide.with(ivThird).load(R.drawable.dialog_sign_red_package).into(ivThird)
               tvThird.text = "${threeItem.amount}元"
            }
            // ReadySignRewardListener serves days three to five; the argument order is current
            // cell, next item, next cell, bottom views, current item, previous item.
            llThird.setOnClickListener(ReadySignRewardListener(llThird, fourItem, llFourth, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, threeItem, twoItem, dialog, view))
         }
      }
      
      // Same drawing as the earlier days, with day three as the neighbour passed to the listeners.
      when (fourItem.status) {
         0 -> {
            llFourth.setBackgroundResource(R.drawable.shape_sign_white)
            tvFourth1.text = ""
            ivFourthFore.visibility = View.GONE
            if (fourItem.is_coin == 1) {
               Glide.with(ivFourth).load(R.drawable.dialog_sign_coin).into(ivFourth)
               tvFourth.text = "${fourItem.amount}金币"
            } else {
               Glide.with(ivFourth).load(R.drawable.dialog_sign_red_package).into(ivFourth)
               tvFourth.text = "${fourItem.amount}元"
            }
            // Days four to six build their status-0 hint from the previous day's item.
            llFourth.setOnClickListener(NotYetSignToastListener(threeItem))
            
         }
         1 -> {
            llFourth.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivFourthFore.visibility = View.GONE
            if (fourItem.is_coin == 1) {
               Glide.with(ivFourth).load(R.drawable.dialog_signed_coin).into(ivFourth)
               tvFourth.text = "${fourItem.amount}金币"
               tvFourth1.text = ""
            } else {
               Glide.with(ivFourth).load(R.drawable.dialog_signed_money).into(ivFourth)
               tvFourth.text = "${fourItem.amount}元"
               tvFourth1.text = fourItem.amount
            }
            llFourth.isClickable = false
         }
         2 -> {
            llFourth.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivFourthFore.visibility = View.GONE
            if (fourItem.is_coin == 1) {
               Glide.with(ivFourth).load(R.drawable.dialog_signed_coin).into(ivFourth)
               tvFourth.text = "${fourItem.amount}金币"
               tvFourth1.text = ""
            } else {
               Glide.with(ivFourth).load(R.drawable.dialog_signed_money).into(ivFourth)
               tvFourth.text = "${fourItem.amount}元"
               tvFourth1.text = fourItem.amount
            }
            llFourth.isClickable = false
         }
         3 -> {
            llFourth.setBackgroundResource(R.drawable.shape_sign_white)
            tvFourth1.text = ""
            ivFourthFore.visibility = View.VISIBLE
            if (fourItem.is_coin == 1) {
               Glide.with(ivFourth).load(R.drawable.dialog_sign_coin).into(ivFourth)
               tvFourth.text = "${fourItem.amount}金币"
            } else {
               Glide.with(ivFourth).load(R.drawable.dialog_sign_red_package).into(ivFourth)
               tvFourth.text = "${fourItem.amount}元"
            }
            // AdvanceSignRewardListener serves days four to six with the previous day's item and
            // cell.
            llFourth.setOnClickListener(AdvanceSignRewardListener(llFourth, threeItem, llThird, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, fourItem, dialog, view))
         }
         4 -> {
            llFourth.setBackgroundResource(R.drawable.shape_sign_white)
            tvFourth1.text = ""
            ivFourthFore.visibility = View.GONE
            if (fourItem.is_coin == 1) {
               Glide.with(ivFourth).load(R.drawable.dialog_sign_coin).into(ivFourth)
               tvFourth.text = "${fourItem.amount}金币"
            } else {
               Glide.with(ivFourth).load(R.drawable.dialog_sign_red_package).into(ivFourth)
               tvFourth.text = "${fourItem.amount}元"
            }
            // Day four's sign-now listener moves on to day five's cell.
            llFourth.setOnClickListener(ReadySignRewardListener(llFourth, fiveItem, llFifth, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, fourItem, threeItem, dialog, view))
         }
      }
      
      // Same drawing again, with day four as the previous neighbour and day six as the next.
      when (fiveItem.status) {
         0 -> {
            llFifth.setBackgroundResource(R.drawable.shape_sign_white)
            tvFifth1.text = ""
            ivFifthFore.visibility = View.GONE
            if (fiveItem.is_coin == 1) {
               Glide.with(ivFifth).load(R.drawable.dialog_sign_coin).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}金币"
            } else {
               Glide.with(ivFifth).load(R.drawable.dialog_sign_red_package).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}元"
            }
            // The status-0 hint receives day four's item.
            llFifth.setOnClickListener(NotYetSignToastListener(fourItem))
            
         }
         1 -> {
            llFifth.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivFifthFore.visibility = View.GONE
            if (fiveItem.is_coin == 1) {
               Glide.with(ivFifth).load(R.drawable.dialog_signed_coin).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}金币"
               tvFifth1.text = ""
            } else {
               Glide.with(ivFifth).load(R.drawable.dialog_signed_money).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}元"
               tvFifth1.text = fiveItem.amount
            }
            llFifth.isClickable = false
         }
         2 -> {
            llFifth.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivFifthFore.visibility = View.GONE
            if (fiveItem.is_coin == 1) {
               Glide.with(ivFifth).load(R.drawable.dialog_signed_coin).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}金币"
               tvFifth1.text = ""
            } else {
               Glide.with(ivFifth).load(R.drawable.dialog_signed_money).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}元"
               tvFifth1.text = fiveItem.amount
            }
            llFifth.isClickable = false
         }
         3 -> {
            llFifth.setBackgroundResource(R.drawable.shape_sign_white)
            tvFifth1.text = ""
            ivFifthFore.visibility = View.VISIBLE
            if (fiveItem.is_coin == 1) {
               Glide.with(ivFifth).load(R.drawable.dialog_sign_coin).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}金币"
            } else {
               Glide.with(ivFifth).load(R.drawable.dialog_sign_red_package).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}元"
            }
            // The early-sign listener receives day four's item and cell.
            llFifth.setOnClickListener(AdvanceSignRewardListener(llFifth, fourItem, llFourth, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, fiveItem, dialog, view))
         }
         4 -> {
            llFifth.setBackgroundResource(R.drawable.shape_sign_white)
            tvFifth1.text = ""
            ivFifthFore.visibility = View.GONE
            if (fiveItem.is_coin == 1) {
               Glide.with(ivFifth).load(R.drawable.dialog_sign_coin).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}金币"
            } else {
               Glide.with(ivFifth).load(R.drawable.dialog_sign_red_package).into(ivFifth)
               tvFifth.text = "${fiveItem.amount}元"
            }
            // The sign-now listener receives day six's item and cell plus day four's item.
            llFifth.setOnClickListener(ReadySignRewardListener(llFifth, sixItem, llSixth, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, fiveItem, fourItem, dialog, view))
         }
      }
      
      // The last cell drawn with this pattern; its sign-now listener hands off to the seventh
      // cell.
      when (sixItem.status) {
         0 -> {
            llSixth.setBackgroundResource(R.drawable.shape_sign_white)
            tvSixth1.text = ""
            ivSixthFore.visibility = View.GONE
            if (sixItem.is_coin == 1) {
               Glide.with(ivSixth).load(R.drawable.dialog_sign_coin).into(ivSixth)
               tvSixth.text = "${sixItem.amount}金币"
            } else {
               Glide.with(ivSixth).load(R.drawable.dialog_sign_red_package).into(ivSixth)
               tvSixth.text = "${sixItem.amount}元"
            }
            // The status-0 hint receives day five's item.
            llSixth.setOnClickListener(NotYetSignToastListener(fiveItem))
            
         }
         1 -> {
            llSixth.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivSixthFore.visibility = View.GONE
            if (sixItem.is_coin == 1) {
               Glide.with(ivSixth).load(R.drawable.dialog_signed_coin).into(ivSixth)
               tvSixth.text = "${sixItem.amount}金币"
               tvSixth1.text = ""
            } else {
               Glide.with(ivSixth).load(R.drawable.dialog_signed_money).into(ivSixth)
               tvSixth.text = "${sixItem.amount}元"
               tvSixth1.text = sixItem.amount
            }
            llSixth.isClickable = false
         }
         2 -> {
            llSixth.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            ivSixthFore.visibility = View.GONE
            if (sixItem.is_coin == 1) {
               Glide.with(ivSixth).load(R.drawable.dialog_signed_coin).into(ivSixth)
               tvSixth.text = "${sixItem.amount}金币"
               tvSixth1.text = ""
            } else {
               Glide.with(ivSixth).load(R.drawable.dialog_signed_money).into(ivSixth)
               tvSixth.text = "${sixItem.amount}元"
               tvSixth1.text = sixItem.amount
            }
            llSixth.isClickable = false
         }
         3 -> {
            llSixth.setBackgroundResource(R.drawable.shape_sign_white)
            tvSixth1.text = ""
            ivSixthFore.visibility = View.VISIBLE
            if (sixItem.is_coin == 1) {
               Glide.with(ivSixth).load(R.drawable.dialog_sign_coin).into(ivSixth)
               tvSixth.text = "${sixItem.amount}金币"
            } else {
               Glide.with(ivSixth).load(R.drawable.dialog_sign_red_package).into(ivSixth)
               tvSixth.text = "${sixItem.amount}元"
            }
            // The early-sign listener receives day five's item and cell.
            llSixth.setOnClickListener(AdvanceSignRewardListener(llSixth, fiveItem, llFifth, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, sixItem, dialog, view))
         }
         4 -> {
            llSixth.setBackgroundResource(R.drawable.shape_sign_white)
            tvSixth1.text = ""
            ivSixthFore.visibility = View.GONE
            if (sixItem.is_coin == 1) {
               Glide.with(ivSixth).load(R.drawable.dialog_sign_coin).into(ivSixth)
               tvSixth.text = "${sixItem.amount}金币"
            } else {
               Glide.with(ivSixth).load(R.drawable.dialog_sign_red_package).into(ivSixth)
               tvSixth.text = "${sixItem.amount}元"
            }
            // SignTodayListener gets the seventh cell and item as the next day, and day five as
            // the previous one.
            llSixth.setOnClickListener(SignTodayListener(llSixth, sevenItem, llSeventh, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, sixItem, fiveItem, dialog, view))
         }
      }
      
      // Day seven only changes its background and listener here; its text was set above and its
      // image is left as inflated.
      when (sevenItem.status) {
         0 -> {
            llSeventh.setBackgroundResource(R.drawable.shape_sign_white)
            // Built with day six's item, like the status-0 hints of days three to six.
            llSeventh.setOnClickListener(NotYetSignListener(sixItem))
         }
         1 -> {
            llSeventh.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            llSeventh.isClickable = false
         }
         2 -> {
            llSeventh.setBackgroundResource(R.drawable.shape_sign_gray_bg)
            llSeventh.isClickable = false
         }
         3 -> {
            llSeventh.setBackgroundResource(R.drawable.shape_sign_white)
            // Status 3 on day seven gets a shared toast listener instead of an early-sign
            // listener.
            llSeventh.setOnClickListener(LastDayToastListener)
         }
         4 -> {
            llSeventh.setBackgroundResource(R.drawable.shape_sign_white)
            // Day seven's sign-now listener gets no next cell, only its own item and day six's.
            llSeventh.setOnClickListener(RedPacketSignListener(llSeventh, flCanSign, tvCanNotSign, tvSign, tvGiveUpSign, sevenItem, sixItem, dialog, view))
         }
      }
      
      // 判断当前是否可签到
      for (i in list.indices) {
         val item = list[i]
         if (item.status == 4) {
            when (i) {
               // performClick runs the attached listener at once, on this thread, before
               // fillSignDialog returns.
               0 -> llFirst.performClick()
               1 -> llSecond.performClick()
               2 -> llThird.performClick()
               3 -> llFourth.performClick()
               4 -> llFifth.performClick()
               5 -> llSixth.performClick()
               6 -> llSeventh.performClick()
            }
            // Returning here skips the early-sign pass and keeps the sign buttons visible.
            return
         }
      }
      
      // 判断当前是否能提前签到
      for (i in list.indices) {
         val item = list[i]
         if (item.status == 3) {
            when (i) {
               0 -> llFirst.performClick()
               1 -> llSecond.performClick()
               2 -> llThird.performClick()
               3 -> llFourth.performClick()
               4 -> llFifth.performClick()
               5 -> llSixth.performClick()
               6 -> llSeventh.performClick()
            }
            return
         }
      }
      
      // 是否已签到
      if (sixItem.status == 1) {
         tvCanNotSign.text = "今日已签到"
      }
      
      // 是否提前签到
      if (sixItem.status == 2) {
         tvCanNotSign.text = "已提前签到"
      }
      
      // Reached only when no cell has status 4 or 3: the sign area is hidden, the message is shown
      // and the give-up button is relabelled.
      flCanSign.visibility = View.GONE
      tvCanNotSign.visibility = View.VISIBLE
      tvGiveUpSign.text = "返回"
   }
   
   /**
    * Set by startSignRequest and read by the ad callbacks after the ad closes, since the callbacks
    * only receive the dialog, view and id.
    */
   var signPosition = 0
   var signId = ""
   var signSource = ""
   /**
    * A one-shot gate: startSignRequest clears it, onAdShown or onAdFailed sets it, and doSignIn
    * sends only while it is true and clears it first, so each set allows a single request.
    */
   var requesting = false
   
   /**
    * Built once, when this object is first accessed, from the shared Retrofit instance, and reused
    * by every doSignIn.
    */
   val signService = RetrofitManager.getInstance().getmRetrofit().create<CommonService>(CommonService::class.java)
   
   /**
    * Shows a loading dialog on the current activity, records the sign target, resets the gate and
    * starts a VideoAdManager3 whose AdDialogCallback carries the dialog, view and id forward.
    * Nothing is signed here; signing happens only from the ad callbacks.
    */
   fun startSignRequest(dialog: AlertDialog, view: View, id: String, position: Int, source: String) {
      val activity = ActivityManager.getInstance().currentActivity()
      LoadingDialog.show(activity)
      signId = id
      signPosition = position
      signSource = source
      // Reset before the ad starts so that a click callback arriving before onAdShown does not
      // open AccountNewDialog.
      requesting = false
      val adActivity = ActivityManager.getInstance().currentActivity()
      var adManager = VideoAdManager3(adActivity)
      // Both listeners must be attached before showAd so that no early event is missed.
      adManager.setAdIdListener(MessageCallbackImpl())
      adManager.setEventListener(AdDialogCallback(dialog, view, id))
      adManager.showAd()
   }
   
   /**
    * Loads ads into the two containers supplied by AccountNewDialog; the load callback passed here
    * ignores the ad id.
    */
   private fun showFeedAd(topAdContainer: FrameLayout, bottomAdContainer: FrameLayout) {
      val activity = ActivityManager.getInstance().currentActivity()
      val adManager = AdLoader(activity)
      adManager.setOnLoadListener(AdLoadCallback())
      adManager.setExpressListener(EmptyAdListener())
      adManager.loadAd(topAdContainer, bottomAdContainer)
   }
   
   /**
    * Sends the sign request for id and passes the result, on the transformer's schedulers, to
    * SignInfoObserver with the same dialog and view.
    */
   private fun doSignIn(dialog: AlertDialog, view: View, id: String) {
      // Clearing the gate before the network call means repeated complete() calls or a late
      // onAdFailed cannot send a second request.
      if (!requesting) return
      requesting = false
      // id.toInt() throws NumberFormatException for a non-numeric id, after the gate has already
      // been cleared.
      val param = RetrofitManager.getInstance().getParams(SignReq(id.toInt(), 1))
      val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
      // The digest covers the JSON text followed by its length in decimal; for a param of "abc"
      // that is MD5 of "abc3".
      val md5Str: String = MD5Coder.encode(param + param.length)
      // The schedulers transformer is applied before the exception transformer, and errors reach
      // SignInfoObserver.
      signService.everyDaySign(md5Str, requestBody)
         .compose(RxAdapter.schedulersTransformer())
         .compose(RxAdapter.exceptionTransformer())
         .subscribe(SignInfoObserver(dialog, view))
   }

   /**
    * The load listener for showFeedAd, with an empty onLoad.
    */
   class AdLoadCallback internal constructor() : AdLoader.AdLoadCallback {
       override fun onLoad(ad_id: String?) {}
   }

   /**
    * Listens to one VideoAdManager3 run. Each ad network's click callback reports completion with
    * its own code ("1" to "4") and then, while the gate is open, opens AccountNewDialog whose
    * complete() signs in. Each reward callback closes the loading dialog and schedules the reward
    * toasts.
    */
   class AdDialogCallback internal constructor(
       private val dialog: AlertDialog,
       private val view: View,
       private val signKey: String
   ) : VideoAdManager3.AdCallback {

       override fun onAdShown() {
           // Opens the gate, so later click callbacks and AccountNewDialog completion can proceed.
           requesting = true
       }

       /**
        * The report runs even when the gate is closed; only the dialog and the sign-in depend on
        * requesting.
        */
       override fun onCsjAdClicked() {
           AdReporter.reportAdComplete("1", 1)
           if (!requesting) return

           // Position and source are read from the shared fields here, not from this callback's
           // constructor, so they reflect the latest startSignRequest.
           AccountNewDialog.show(
               ActivityManager.getInstance().currentActivity(),
               signPosition,
               signSource,
               object : AccountNewDialog.AccountNewDialogListener {
                   override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                       showFeedAd(fl_layout, fl_container)
                   }
                   // doSignIn checks the gate again, so this only signs while requesting is still
                   // true.
                   override fun complete() {
                       doSignIn(dialog, view, signKey)
                   }
               }
           )
       }

       /**
        * Only closes the loading dialog and schedules toasts; the sign itself is driven by the
        * click callback.
        */
       override fun onCsjAdRewarded() {
           LoadingDialog.cancel()
           VideoRewardToasts.scheduleRewardToasts()
       }

       /**
        * Same flow as the first network, reported with code "2".
        */
       override fun onGdtAdClicked() {
           AdReporter.reportAdComplete("2", 1)
           if (!requesting) return

           AccountNewDialog.show(
               ActivityManager.getInstance().currentActivity(),
               signPosition,
               signSource,
               object : AccountNewDialog.AccountNewDialogListener {
                   override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                       showFeedAd(fl_layout, fl_container)
                   }
                   override fun complete() {
                       doSignIn(dialog, view, signKey)
                   }
               }
           )
       }

       override fun onGdtAdRewarded() {
           LoadingDialog.cancel()
           VideoRewardToasts.scheduleRewardToasts()
       }

       /**
        * Same flow, reported with code "3".
        */
       override fun onSigmobAdClicked() {
           AdReporter.reportAdComplete("3", 1)
           if (!requesting) return

           AccountNewDialog.show(
               ActivityManager.getInstance().currentActivity(),
               signPosition,
               signSource,
               object : AccountNewDialog.AccountNewDialogListener {
                   override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                       showFeedAd(fl_layout, fl_container)
                   }
                   override fun complete() {
                       doSignIn(dialog, view, signKey)
                   }
               }
           )
       }

       override fun onSigmobAdRewarded() {
           LoadingDialog.cancel()
           VideoRewardToasts.scheduleRewardToasts()
       }

       /**
        * Same flow, reported with code "4".
        */
       override fun onRsAdClicked() {
           AdReporter.reportAdComplete("4", 1)
           if (!requesting) return

           AccountNewDialog.show(
               ActivityManager.getInstance().currentActivity(),
               signPosition,
               signSource,
               object : AccountNewDialog.AccountNewDialogListener {
                   override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                       showFeedAd(fl_layout, fl_container)
                   }
                   override fun complete() {
                       doSignIn(dialog, view, signKey)
                   }
               }
           )
       }

       override fun onRsAdRewarded() {
           LoadingDialog.cancel()
           VideoRewardToasts.scheduleRewardToasts()
       }

       /**
        * On ad failure the gate is forced open and the sign request goes out at once, without
        * AccountNewDialog or any report.
        */
       override fun onAdFailed() {
           LoadingDialog.cancel()
           requesting = true
           doSignIn(dialog, view, signKey)
       }
   }
}
