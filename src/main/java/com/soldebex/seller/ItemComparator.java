package com.soldebex.seller;

import java.util.Comparator;

/**
 * section comparator
 *
 */
class ItemComparator implements Comparator {
    final SectionedAdapter owner;

	ItemComparator(SectionedAdapter owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareKeys((TitledItem) first, (TitledItem) second);
	}

	public int compareKeys(TitledItem sortableKey1, TitledItem sortableKey2) {
		if (sortableKey1.sortKey == sortableKey2.sortKey) {
			return 0;
		} else {
			return (sortableKey1.sortKey < sortableKey2.sortKey) ? -1 : 1;
		}
	}	
}
