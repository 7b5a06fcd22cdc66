package com.soldebex.model;

/**
 * Every instance is a Catalog.
 */
public abstract class CatalogItem {
}
