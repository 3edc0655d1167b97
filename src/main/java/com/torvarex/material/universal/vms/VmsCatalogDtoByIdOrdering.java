/*
 * Guava ordering that sorts VmsCatalogDto items by ascending key, compared as Long values. It
 * holds no state, so callers share the single INSTANCE.
 */
package com.torvarex.material.universal.vms;

import com.google.common.collect.Ordering;

public final class VmsCatalogDtoByIdOrdering extends Ordering<VmsCatalogDto>  {

	public static final VmsCatalogDtoByIdOrdering INSTANCE = new VmsCatalogDtoByIdOrdering();

	private VmsCatalogDtoByIdOrdering(){

	}

	@Override
	public int compare(VmsCatalogDto left, VmsCatalogDto right) {
		return Long.valueOf(left.getKey()).compareTo(Long.valueOf(right.getKey()));
	}
}
