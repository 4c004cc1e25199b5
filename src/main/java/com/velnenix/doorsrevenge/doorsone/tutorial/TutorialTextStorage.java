/*
 * Holds the tutorial messages as public static strings, with an English and a Russian variant for
 * each level. Line breaks are written into each string as \n, and Tutorial passes the strings
 * unchanged to TutorialText, so these breaks are the only ones shown. The fields are not final, so
 * code can reassign them at runtime. Level 3 has two separate messages, which suits the array
 * constructor of Tutorial, where showNext steps from one message to the next.
 */
package com.velnenix.doorsrevenge.doorsone.tutorial;

public class TutorialTextStorage {
	public static String LEVEL_1_EN = "There you are!  I spent a lot of time to get you in \nmy labyrinths. Now you have to spend yours to \nget out. I'll support you at your begining. \nSometimes to get out you have to press \nthe right button!";
	/**
	 * Built by concatenating one literal per displayed line, each ending in \n except the last.
	 */
	public static String LEVEL_1_RU = "Вот ты где! Я потратил не мало сил,\n"
		+ "что бы заманить тебя в свои лабиринты!\n"
		+ "Я помогу тебе в начале твоего пути.\n"
		+ "Иногда, что бы выбраться, надо просто\n"
		+ "нажать правильную кнопку!";
	public static String LEVEL_2_EN = "Here is the first item that will help you\nget out of the cell. Pick it up and put in the inventory.\n"
		+ "Now, you have to saw those bars to make the doors\nopen. Select saw and glide all over the bars\n"
		+ "to broke them out!";
	public static String LEVEL_2_RU = "А вот и первый предмет, который\n"
		+ "поможет тебе выбраться из клетки.\n" 
		+ "Используй его, что бы распилить прутья.\n" 
		+ "Выдели предмет, затем веди пальецем\n"
		+ "по прутьям, что бы распилить их.";
	/**
	 * First of two level 3 messages. Passed together with LEVEL_3_2 in an array, this one shows
	 * first and LEVEL_3_2 follows on showNext.
	 */
	public static String LEVEL_3_1_EN = "I see you wanna something harder, don't be hurry!\n"
		+ "Do you see that hole over there? There's something \n"
		+ "you need to continue. Let's use your device to get\n" 
		+ "it out. Tilt your phone to himself and watch!";
	public static String LEVEL_3_1_RU = "Вижу тебе удалось выбраться!\n"
		+ "Видишь нору в стене? Там находится пред-\n"
		+ "мет, который поможет тебе выбраться!\n"
		+ "Наклони телефон на себя, что бы добыть его!";
	/**
	 * Second part of level 3. It is kept separate so that the bubble shows at most four lines at a
	 * time.
	 */
	public static String LEVEL_3_2_EN = "Red button is the only way to can solve this level\n"
		+ "but you can press it with your fingers. Use that ball\n"
		+ "to do it. Tilt the phone to the right to make the ball\n"
		+ "move. It heavy enough to get the red button pressed";
	public static String LEVEL_3_2_RU = "Теперь наклоняй телефон в право\n"
		+ "или в лево, что бы сдвинуть шар с места.\n"
		+ "Красная кнопка, твой единственный пусть\n"
		+ "что бы выбраться. Действуй!";
	public static String LEVEL_4_EN = "If you see that green bulbs are light up it means\n"
		+ "that you are going in the right way. But these guys\n"
		+ "have some glitches. Shake your device as hard\n"
		+ "as you can, hope this helps to fix them.";
	public static String LEVEL_4_RU = "Когда лампочки горят зелёным, это\n" 
		+ "значит, что ты всё делаешь правильно.\n"
		+ "Однако эти частенько барахлят.\n" 
		+ "Потряси телефон, думаю это поможет.";
	public static String LEVEL_5_EN = "It's time to solve more harder level!\n"
		+ "Here is my hint for you. Do you see the green circle\n" 
		+ "on the floor? It helps you to find the way out!\n"
		+ "Find all green bulbs and light them up\n" 
		+ "and don't forget to light off the others.";
	public static String LEVEL_5_RU = "А вот тут придётся подумать!\n"
		+ "Я помогу тебе решить эту задачку.\n"
		+ "На ковре рисунок с подсказкой.\n"
		+ "Найди и зажги все зелёные лампочки,\n"
		+ "остальные не забудь выключить.";
	public static String LEVEL_6_EN = "Finally! It was a long way to get you here!\n"
		+ "Are you ready for your final exam? Here is it!\n"
		+ "Now your time learn how to fly.\n"
		+ "This level is completely yours. Good luck!";
	public static String LEVEL_6_RU = "Вижу у тебя хорошо получается!\n"
		+ "Пришло время птенцу, научится летать!\n" 
		+ "Эта задача поможет тебе начать свой путь\n" 
		+ "мастера головоломок! Считай это твой \n"
		+ "выпускной экзамен. Удачи!";
	/**
	 * Both level 7 entries hold no text. Tutorial does not check its input, so passing one would
	 * still slide in the speaker and show an empty bubble.
	 */
	public static String LEVEL_7_EN = "";
	public static String LEVEL_7_RU = "";
}
