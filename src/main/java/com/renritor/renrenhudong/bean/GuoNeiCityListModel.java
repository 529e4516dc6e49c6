/*
 * Groups GuoNeiCityListEntry objects into twenty-six public list fields named A through Z, read
 * and written directly with no accessors.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class GuoNeiCityListModel implements Serializable {
	/**
	 * Each list stays null until assigned, and nothing checks which entries go into which list;
	 * reading all of them takes twenty-six named reads or reflection.
	 */
	public List<GuoNeiCityListEntry> A;

	public List<GuoNeiCityListEntry> B;

	public List<GuoNeiCityListEntry> C;

	public List<GuoNeiCityListEntry> D;

	public List<GuoNeiCityListEntry> E;

	public List<GuoNeiCityListEntry> F;

	public List<GuoNeiCityListEntry> G;

	public List<GuoNeiCityListEntry> H;

	public List<GuoNeiCityListEntry> I;

	public List<GuoNeiCityListEntry> J;

	public List<GuoNeiCityListEntry> K;

	public List<GuoNeiCityListEntry> L;

	public List<GuoNeiCityListEntry> M;

	public List<GuoNeiCityListEntry> N;

	public List<GuoNeiCityListEntry> O;

	public List<GuoNeiCityListEntry> P;

	public List<GuoNeiCityListEntry> Q;

	public List<GuoNeiCityListEntry> R;

	public List<GuoNeiCityListEntry> S;

	public List<GuoNeiCityListEntry> T;

	public List<GuoNeiCityListEntry> U;

	public List<GuoNeiCityListEntry> V;

	public List<GuoNeiCityListEntry> W;

	public List<GuoNeiCityListEntry> X;

	public List<GuoNeiCityListEntry> Y;

	public List<GuoNeiCityListEntry> Z;

}
