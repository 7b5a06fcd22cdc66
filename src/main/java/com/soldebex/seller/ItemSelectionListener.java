package com.soldebex.seller;

public interface ItemSelectionListener{
	public void onSelected(int position, String phoneNumber);
}
