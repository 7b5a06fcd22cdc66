// Own model class (missing from the first commit): the type under which the inventory fragments take a catalog
// back into their lists (insertCatalogue/removeCatalogue/addProduct); every instance is a Catalog.
package com.soldebex.model;

public abstract class CatalogItem {
}
