/*
 * Chooses one set of user-facing strings by substring match on a locale code: Portuguese, Spanish,
 * Russian, Polish, otherwise English. Checks run in that order and the first match wins, so a code
 * containing several tags gets the earliest. Callers read the package-private fields directly
 * after construction.
 */
package com.fenlavex.moy3;

public class Language {
	/**
	 * l must be non-null; matching is case-sensitive and substring-based, so "pt" also matches
	 * inside longer codes such as "pt_BR".
	 */
	public Language(String l){
		if(l.contains("pt")){//Portuguese
			rate_game = "Gostaria de classificar este jogo? Significaria muito para nós, que o desenvolveu!";
			like_fb = "Como a nossa página no Facebook e você receberá 300 moedas!";
			name_pet = "O que você gostaria de chamar seu animal de estimação? (Máximo de 10 caracteres)";
			exit = "Gostaria de sair do jogo? Todo o progresso será salvo";
			// Each notification suffix starts with a space or a non-breaking space, so appending
			// it to a name keeps the two apart.
			notif_hunger = " está com fome!";
			notif_energy = " está com sono!";
			notif_fun = " está entediado!";
			notif_health = " está doente!";
			enable_sound = "O som é desativado. Gostaria de ativar o som?";
		} else if(l.contains("es")){
			rate_game = "¿Desea puntuar este juego? Significaría mucho para nosotros que lo desarrolló?";
			like_fb = "Al igual que nuestra página de Facebook y recibirá 300 monedas!";
			name_pet = "¿Qué le gustaría llamar a su mascota? (Máx. 10 caracteres)";
			exit = "¿Quieres salir del juego? Se guardarán todos los avances";
			notif_hunger = "\u00a0tiene hambre!";
			notif_energy = "\u00a0es soñoliento!";
			notif_fun = " se aburre!";
			notif_health = "\u00a0está enfermo!";
			enable_sound = "El sonido se desactiva. ¿Le gustaría que el sonido?";
		} else if(l.contains("ru")){
			rate_game = "Оценить игру? Ваша оценка очень важна для нас!";
			like_fb = "Как менеджеров в игру и вы получите 300 монет!";
			name_pet = "Как бы ты хотел назвать своего питомца? (максимум 10 букв)";
			exit = "Выйти из игры? Прогресс будет сохранен.";
			notif_hunger = " Голодный!";
			notif_energy = " Сонный!";
			notif_fun = " Заскучал!";
			notif_health = " Болен!";
			enable_sound = "Звук выключен. Включить звук?";
		} else if(l.contains("pl")){
			rate_game = "Chcesz ocenić tę grę? Oznaczałoby to dużo dla nas, którzy rozwiniętych to!";
			like_fb = "Jak naszej stronie na Facebooku, a otrzymasz 300 monet!";
			name_pet = "Co chcesz zadzwonić zwierzaka? (Maks. 10 znaków)";
			exit = "Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane";
			notif_hunger = " jest głodny!";
			notif_energy = "\u00a0jest Sleepy!";
			notif_fun = " nudzi!";
			notif_health = "\u00a0jest chory!";
			enable_sound = "Dźwięk jest wyłączony. Chcesz włączyć dźwięk?";
		} else {//English
			rate_game = "Would you like to rate this game? It would mean alot to us who developed it!";
			like_fb = "Like our Facebook page and you will receieve 300 Coins!";
			name_pet = "What would you like to call your pet? (Max 10 chars)";
			exit = "Would you like to exit the game? All progress will be saved";
			notif_hunger = " is Hungry!";
			notif_energy = " is Sleepy!";
			notif_fun = " is Bored!";
			notif_health = " is ill!";
			enable_sound = "Sound is disabled. Would you like to enable the sound?";
		}
	}
	/**
	 * Every branch assigns all nine fields, so none stays null after construction.
	 */
	String like_fb;
	String rate_game;
	String name_pet;
	String exit;
	String notif_hunger;
	String notif_energy;
	String notif_fun;
	String notif_health;
	String enable_sound;
}
