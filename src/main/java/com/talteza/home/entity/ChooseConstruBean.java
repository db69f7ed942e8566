/*
 * Describes one selectable level: its id, level name, level code and premium, all kept as Strings
 * with pass-through accessors. No serialVersionUID is declared, so the runtime derives the
 * serialization id from the field layout, and any field change alters it.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 工长
 */
public class ChooseConstruBean implements Serializable {
	private String worker_level_id;//	(管理等级id)
	private String levels;//	等级等级）
	private String levels_code;//	(等级编号)
	private String premium;//	(服务费用)

	public String getWorker_level_id() {
		return worker_level_id;
	}

	public void setWorker_level_id(String worker_level_id) {
		this.worker_level_id = worker_level_id;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public String getLevels_code() {
		return levels_code;
	}

	public void setLevels_code(String levels_code) {
		this.levels_code = levels_code;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}
}
