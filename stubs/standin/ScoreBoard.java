// Stands in for the score server's store: keeps uploaded scores in memory and writes the ranking
// lists as the XML RankWorldLayer.MyHandler reads (<n> <t> <s> per row, then <mn> <mr> <mt> <ms>).
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ScoreBoard {
	private final List<StandInServer.Score> entries = new ArrayList<>();

	synchronized void add(StandInServer.Score s) {
		entries.add(s);
	}

	/** One row per player (serial): its best score among the entries that pass the filter, best first. */
	synchronized List<StandInServer.Score> best(Predicate<StandInServer.Score> filter) {
		Map<String, StandInServer.Score> bySerial = new LinkedHashMap<>();
		for (StandInServer.Score s : entries) {
			if (!filter.test(s)) continue;
			StandInServer.Score old = bySerial.get(s.serial());
			if (old == null || s.score() > old.score()) bySerial.put(s.serial(), s);
		}
		List<StandInServer.Score> rows = new ArrayList<>(bySerial.values());
		rows.sort(Comparator.comparingInt(StandInServer.Score::score).reversed());
		return rows;
	}

	/** Best score uploaded with this Facebook id ("0" or empty means none), or null. */
	synchronized Integer bestForFacebookId(String id) {
		if (id == null || id.isEmpty() || id.equals("0")) return null;
		Integer best = null;
		for (StandInServer.Score s : entries)
			if (id.equals(s.facebookId()) && (best == null || s.score() > best)) best = s.score();
		return best;
	}

	/** The list, then the requesting player's own row and rank when the list holds it. */
	static String xml(List<StandInServer.Score> rows, String serial) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ranking>\n");
		StandInServer.Score mine = null;
		int myRank = 0;
		for (int i = 0; i < rows.size(); i++) {
			StandInServer.Score s = rows.get(i);
			x.append("<rank><n>").append(esc(s.name())).append("</n><t>").append(esc(s.country()))
				.append("</t><s>").append(s.score()).append("</s></rank>\n");
			if (mine == null && s.serial().equals(serial)) {
				mine = s;
				myRank = i + 1;
			}
		}
		if (mine != null)
			x.append("<my><mn>").append(esc(mine.name())).append("</mn><mr>").append(myRank).append("</mr><mt>")
				.append(esc(mine.country())).append("</mt><ms>").append(mine.score()).append("</ms></my>\n");
		return x.append("</ranking>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
