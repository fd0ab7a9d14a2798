/*
 * Plain stand-in for the recommendation engine server that the personalization tags are clients
 * of. It answers from a plain-text data file, one entry a line ('#' starts a comment):
 *   item TYPE ID SCORE              an item the engine knows, with its score
 *   hotpicks GROUP TYPE ID          an item of a hot-picks group
 *   together TYPE ID TYPE ID        two items bought together
 */
package recengine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jsp.webutil.personalization.Item;

public class RecommendationEngine
{
  private final Map<String, Double> scores = new HashMap<>();
  private final Map<String, List<String>> hotPicks = new HashMap<>();
  private final Map<String, Set<String>> together = new HashMap<>();

  public RecommendationEngine(Reader data) throws IOException
  {
    BufferedReader in = new BufferedReader(data);
    for (String line; (line = in.readLine()) != null; )
    {
      String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
      if (f[0].equals("item") && f.length == 4)
        scores.put(key(f[1], f[2]), Double.valueOf(f[3]));
      else if (f[0].equals("hotpicks") && f.length == 4)
        hotPicks.computeIfAbsent(f[1], g -> new ArrayList<>()).add(key(f[2], f[3]));
      else if (f[0].equals("together") && f.length == 5)
      {
        together.computeIfAbsent(key(f[1], f[2]), k -> new LinkedHashSet<>()).add(key(f[3], f[4]));
        together.computeIfAbsent(key(f[3], f[4]), k -> new LinkedHashSet<>()).add(key(f[1], f[2]));
      }
      else if (f[0].length() > 0)
        throw new IOException("bad line in engine data: " + line);
    }
  }

  /** Every known item, best score first. */
  public List<Item> getRecommendations()
  {
    return ranked(scores.keySet());
  }

  /** The items of the group, in the order of the data file. */
  public List<Item> getHotPicks(String group)
  {
    List<Item> items = new ArrayList<>();
    for (String k : hotPicks.getOrDefault(group, new ArrayList<>()))
      items.add(item(k));
    return items;
  }

  /** The items bought together with any of the given ones, not those themselves, best first. */
  public List<Item> getCrossSellRecommendations(Collection<? extends Item> items)
  {
    Set<String> keys = new LinkedHashSet<>();
    for (Item i : items)
      keys.addAll(together.getOrDefault(key(i), new LinkedHashSet<>()));
    for (Item i : items)
      keys.remove(key(i));
    return ranked(keys);
  }

  /** The given items, best first; an unknown item scores 0. */
  public List<Item> evaluate(Collection<? extends Item> items)
  {
    Set<String> keys = new LinkedHashSet<>();
    for (Item i : items)
      keys.add(key(i));
    return ranked(keys);
  }

  private List<Item> ranked(Collection<String> keys)
  {
    List<String> sorted = new ArrayList<>(keys);
    sorted.sort((a, b) -> Double.compare(scores.getOrDefault(b, 0.0), scores.getOrDefault(a, 0.0)));
    List<Item> items = new ArrayList<>();
    for (String k : sorted)
      items.add(item(k));
    return items;
  }

  private static String key(String type, String id)
  {
    return type + " " + Long.parseLong(id);
  }

  private static String key(Item item)
  {
    return item.getType() + " " + item.getID();
  }

  private static Item item(String key)
  {
    String[] f = key.split(" ");
    return new Item(f[0], Long.parseLong(f[1]));
  }
}
