/*
 * Asks CardListModel for the user's bank cards, and the model reports to the screen it was built
 * with.
 */
package com.valdelia.presenter;

import com.valdelia.iview.ICardListUI;
import com.valdelia.model.impl.CardListModel;

public class CardListPresenter extends Presenter{
	private static final String TAG ="CardListPresenter";
	private CardListModel cardListModel;
	private ICardListUI iCardListUI;
	public CardListPresenter(ICardListUI iCardListUI){
		cardListModel=new CardListModel(iCardListUI);
		this.iCardListUI=iCardListUI;
	}
	/**
	 * Takes no parameters; the request is built entirely by the model.
	 */
	public void findCardList(){
		cardListModel.getBankCardList();
	}
}
