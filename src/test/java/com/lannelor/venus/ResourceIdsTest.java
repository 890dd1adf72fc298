/*
 * Builds an id-to-"type/name" map from the int fields of each nested class of the generated R and
 * checks three things against it. Two pinned ids must keep their values. Any name that also
 * appears in the old view.R$ tables must have the same id in both. Every literal in src/main/java
 * shaped like a resource id must name a built resource, and where the old tables know that id, the
 * same resource.
 */
package com.lannelor.venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The ids that the code holds as numbers, and the old id table view/R$*, against the R that aapt
 * makes from res/ with public.xml.
 */
public class ResourceIdsTest {

	/** "type/name" by id, for the int fields of the classes, each named ...$type. */
	private static Map<Integer, String> names(Class<?>... tables) throws Exception {
		Map<Integer, String> m = new HashMap<Integer, String>();
		for (Class<?> table : tables) {
			// The type is the text after the last '$' of the nested class name, so R$drawable
			// gives "drawable".
			String type = table.getName().substring(table.getName().lastIndexOf('$') + 1);
			for (Field f : table.getFields()) {
				// R.styleable ints are attribute indexes rather than resource ids, so they are
				// kept out of the map.
				if (f.getType() == int.class && Modifier.isStatic(f.getModifiers()) && !type.equals("styleable")) {
					m.put(f.getInt(null), type + "/" + f.getName());
				}
			}
		}
		return m;
	}

	@Test
	public void pinnedNumbersLandOnTheResourcesTheirTablesName() throws Exception {
		assertEquals(2131034113, R.xml.config);
		assertEquals(2130837933, R.drawable.log);

		// Inverted to name→id so a name from the old tables can be looked up directly.
		Map<Integer, String> built = names(R.class.getClasses());
		Map<String, Integer> builtIds = new HashMap<String, Integer>();
		for (Map.Entry<Integer, String> e : built.entrySet()) {
			builtIds.put(e.getValue(), e.getKey());
		}
		Map<Integer, String> old = names(com.lannelor.venus.view.R$drawable.class, com.lannelor.venus.view.R$string.class,
				com.lannelor.venus.view.R$style.class, com.lannelor.venus.view.R$xml.class);
		for (Map.Entry<Integer, String> e : old.entrySet()) {
			if (builtIds.containsKey(e.getValue())) {
				// Only names present in both tables are compared; an old name missing from res/ is
				// not checked.
				assertEquals(e.getValue(), e.getKey(), builtIds.get(e.getValue()));
			}
		}

		// Matches 0x7f plus six hex digits, or ten-digit decimals starting with 21 such as
		// 2130837933.
		Pattern number = Pattern.compile("\\b(0x7f[0-9a-fA-F]{6}|21[0-9]{8})\\b");
		List<Path> sources;
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			// R$ files are skipped because they are the old tables themselves and would match
			// every id.
			sources = s.filter(p -> p.toString().endsWith(".java") && !p.getFileName().toString().startsWith("R$"))
					.collect(Collectors.toList());
		}
		for (Path p : sources) {
			Matcher m = number.matcher(new String(Files.readAllBytes(p), "UTF-8"));
			while (m.find()) {
				// Long.decode reads both forms, so "0x7f020000" gives 2130837504; a decimal above
				// the int range wraps when narrowed and then finds no resource.
				int id = Long.decode(m.group()).intValue();
				assertNotNull(p + ": " + m.group() + " is no resource", built.get(id));
				if (old.containsKey(id)) {
					assertEquals(p + ": " + m.group(), old.get(id), built.get(id));
				}
			}
		}
	}
}
