/*
 * Shows a dialog for one takeaway dish where the user picks a specification and taste and raises
 * or lowers the quantity, reporting each change to a BuyDishListener. The constructor inflates the
 * views and creates the dialog once; buildData binds a dish and must run before show, and
 * setBuyDishListener before any plus or minus tap. The selected standards and takeTaste are shared
 * by all listeners, and count_txt doubles as the state the plus and minus handlers read back.
 * Stored quantities come from ShopCartDb.findSpec, keyed by dish, standard and optionally taste.
 */
package com.valdelia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Shop;
import com.valdelia.bean.ShopDishTakeaway;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.bean.TakeawayDishStandards;
import com.valdelia.db.ShopCartDb;
import com.valdelia.model.BuyDishListener;
import com.valdelia.view.RadioBtnDynamic;
import com.valdelia.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DishDialog {

	private Context context;

	private Dialog dialog;

	private View contentView;

	private RelativeLayout layout;

	private ImageView closeImg; // 关闭img

	private RoundedImageView dishImg; // 菜图片

	private TextView dishName; // 菜名

	private TextView price; // 菜单价

	private ImageView subtraction_img; // 减号

	private TextView count_txt; // 菜件数显示

	private ImageView add_img; // 加号

	private RadioBtnDynamic count_group; // 规格+餐盒按钮组

	private RadioBtnDynamic taste_group; // 口味按钮组

	// ***************************************
	private BuyDishListener buyDishListener;

	/**
	 * Cart shop from CacheCartUtil, refreshed in buildData; adding is refused while it is null or
	 * its operating status is 2.
	 */
	private Shop shop = null;

	// 传进来 dish 数据
	private ShopDishTakeaway data = null;

	/**
	 * Currently selected specification; set to the first in the list by setDishPrice and replaced
	 * on each spec button change.
	 */
	private TakeawayDishStandards standards = null;

	/**
	 * Selected taste, or null until a taste button is checked; lookups and cart names leave out
	 * the taste while it is null.
	 */
	private ShopDishTakeaway.TakeTaste takeTaste = null;

	public DishDialog(Context context) {
		this.context = context;
		initView();
		createDialog();
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dish_dialog, null);
		layout = (RelativeLayout) contentView.findViewById(R.id.dialog_view);

		closeImg = (ImageView) contentView.findViewById(R.id.close_img);

		dishImg = (RoundedImageView) contentView.findViewById(R.id.dish_img);

		dishName = (TextView) contentView.findViewById(R.id.dish_name);

		price = (TextView) contentView.findViewById(R.id.price);

		subtraction_img = (ImageView) contentView.findViewById(R.id.subtraction_img);

		count_txt = (TextView) contentView.findViewById(R.id.count_txt);

		add_img = (ImageView) contentView.findViewById(R.id.add_img);

		count_group = (RadioBtnDynamic) contentView.findViewById(R.id.count_group);

		taste_group = (RadioBtnDynamic) contentView.findViewById(R.id.taste_group);
	}

	/**
	 * Unlike the helper dialogs, this one closes on outside touch and back press.
	 */
	private void createDialog() {

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	public void buildData(ShopDishTakeaway data) {
		this.data = data;
		// Clears a taste chosen for a previously bound dish so it cannot carry over into this one
		// before the listeners read it.
		takeTaste = null;
		shop = CacheCartUtil.getCartShop();
		// ****************** set dialog data *********************
		// image
		setDishImg(data.getDishImg());

		// dish name
		setDishName(data.getDishName());
		// dish price
		setDishPrice();
		// colse image on click
		setCloseImgListener();

		// Each call installs new listeners over earlier ones, so rebinding the same dialog to
		// another dish is allowed.
		setSubListener();

		setAddListener();

		setGroupListener();

		setTasteListener();
	}

	/**********************************************************************/

	private void setCloseImgListener() {
		closeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	private void setDishImg(String imgSt) {
		ImageLoader.getInstance().displayImage(imgSt, dishImg, ImageHelp.getDishOptions());
	}

	private void setDishName(String dishNameSt) {
		dishName.setText(dishNameSt);
	}

	/**
	 * 规格
	 */
	private void setDishPrice() {

		// 默认选中的按钮
		standards = data.getLsitStandards().get(0);

		// The default specification is the list's first entry, so an empty list throws; the
		// initial count is looked up without a taste, matching the cleared takeTaste.
		ShoppingCart cart = ShopCartDb.findSpec(standards.getDishId(), standards.getStandardId());

		count_txt.setText(cart == null ? "0" : String.valueOf(cart.getCountDish()));

		// Exactly one spec and no tastes leaves nothing to choose, so only the price is shown;
		// otherwise the price is hidden and both button groups are filled.
		if (data.getLsitStandards().size() == 1 && data.getListTaste().size() == 0) {

			price.setText(StringUtil.getResString(R.string.money_, data.getLsitStandards().get(0).getGoingPrice()));

			price.setVisibility(View.VISIBLE);
			count_group.setVisibility(View.GONE);
			taste_group.setVisibility(View.GONE);
		} else {
			price.setVisibility(View.GONE);
			// 设置规格
			count_group.setVisibility(View.VISIBLE);
			taste_group.setVisibility(View.VISIBLE);

			count_group.initStands(data.getLsitStandards());

			taste_group.initTaste(data.getListTaste());

			count_group.setAppend(false);
			taste_group.setAppend(false);
		}
	}

	/**********************************************************************/
	private void setSubListener() {
		subtraction_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The quantity is parsed back from the text view; at 0 nothing happens, so the
				// count never goes negative.
				int dishcount = Integer.parseInt(count_txt.getText().toString());
				if (dishcount > 0) {
					
					count_txt.setText(String.valueOf(dishcount - 1));

					ShoppingCart   shoppingCart = new ShoppingCart();
					shoppingCart.setBizId(data.getBizId());
					shoppingCart.setName(data.getShopName());
					shoppingCart.setDishId(data.getDishId());
					shoppingCart.setClassFiId(data.getDishClassifyTakeaway());

					shoppingCart.setStandId(standards.getStandardId());

					// The cart name joins dish name, spec name and, if chosen, taste name with
					// StringUtil.builderAppend, the same way the add handler builds it.
					StringBuilder nameBuilder = StringUtil.builderAppend(data.getDishName(), standards.getStandardName());

					if (takeTaste != null) {
						shoppingCart.setTasteId(takeTaste.getTasteId());
						nameBuilder = StringUtil.builderAppend(nameBuilder.toString(), takeTaste.getTasteName());
					}
					shoppingCart.setDishName(nameBuilder.toString());
					shoppingCart.setDishPrice(standards.getGoingPrice());
					// The new count is the displayed count minus one, not a database value: shown
					// 2 sends a cart entry with count 1.
					shoppingCart.setCountDish(dishcount - 1);

					buyDishListener.removeDish(shoppingCart);
				}
			}
		});
	}

	private void setAddListener() {
		add_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the shop is null or has status 2 the tap does nothing and the count stays
				// unchanged.
				if (shop != null && shop.getOperatingStatus() != 2) {
					int countDish = Integer.parseInt(count_txt.getText().toString());
					count_txt.setText(String.valueOf(countDish + 1));

					ShoppingCart shoppingCart = new ShoppingCart();
					shoppingCart.setBizId(data.getBizId());
					shoppingCart.setName(data.getShopName());
					shoppingCart.setDishId(data.getDishId());
					shoppingCart.setClassFiId(data.getDishClassifyTakeaway());

					// 组合
					StringBuilder nameBuilder = StringUtil.builderAppend(data.getDishName(), standards.getStandardName());

					shoppingCart.setStandId(standards.getStandardId());

					if (takeTaste != null) {
						shoppingCart.setTasteId(takeTaste.getTasteId());
						nameBuilder = StringUtil.builderAppend(nameBuilder.toString(), takeTaste.getTasteName());
					}

					shoppingCart.setDishName(nameBuilder.toString());

					ShoppingCart cartDb = null;
					if (takeTaste == null) {
						cartDb = ShopCartDb.findSpec(standards.getDishId(), standards.getStandardId());
					} else
						cartDb = ShopCartDb.findSpec(standards.getDishId(), standards.getStandardId(), takeTaste.getTasteId());

					// If a matching cart row exists its stored count plus one is sent, otherwise
					// the displayed count plus one: shown 0 with no row sends 1, a row holding 3
					// sends 4.
					shoppingCart.setCountDish(cartDb == null ? countDish + 1 : cartDb.getCountDish() + 1);

					shoppingCart.setDishPrice(standards.getGoingPrice());
					buyDishListener.addDish(shoppingCart, add_img);
				}
			}
		});
	}

	private void setGroupListener() {

		count_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radio = (RadioButton) group.findViewById(checkedId);
				// Each spec button's tag must hold its TakeawayDishStandards; the shown count is
				// refreshed for the new spec with the current taste, or 0 if nothing is stored.
				standards = (TakeawayDishStandards) radio.getTag();

				ShoppingCart cartDb = null;
				if (takeTaste == null) {
					cartDb = ShopCartDb.findSpec(standards.getDishId(), standards.getStandardId());
				} else
					cartDb = ShopCartDb.findSpec(standards.getDishId(), standards.getStandardId(), takeTaste.getTasteId());

				// 数量
				count_txt.setText(cartDb == null ? "0" : String.valueOf(cartDb.getCountDish()));
			}
		});
	}

	private void setTasteListener() {

		taste_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				RadioButton radio = (RadioButton) group.findViewById(checkedId);

				takeTaste = (ShopDishTakeaway.TakeTaste) radio.getTag();

				// Always uses the three-key lookup, since a taste is now chosen, combined with the
				// current spec.
				ShoppingCart cartDb = ShopCartDb.findSpec(standards.getDishId(), standards.getStandardId(), takeTaste.getTasteId());

				// 数量
				count_txt.setText(cartDb == null ? "0" : String.valueOf(cartDb.getCountDish()));
			}
		});
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	/**************************************************/
	public void setBuyDishListener(BuyDishListener buyDishListener) {
		this.buyDishListener = buyDishListener;
	}

}
